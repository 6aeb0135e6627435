/*
 * Declares the HTTP endpoints the app calls through Retrofit. Each one returns an RxJava
 * Observable of BaseResponse wrapping a typed payload. Retrofit generates the implementation and
 * resolves each relative path against the base URL of the instance that creates it. With an RxJava
 * call adapter, the request is sent when the Observable is subscribed. Callers pass the
 * Authorization value on each call that declares it, fill path segments as Strings, and hand POST
 * bodies over as ready-built OkHttp RequestBody objects, so serialization happens before the call.
 */
package com.gardanex.bigmodelproject.api;

import com.example.xu_mvp_library.base.BaseResponse;
import com.gardanex.bigmodelproject.activity.question.bean.QuestionBean;
import com.gardanex.bigmodelproject.bean.EmptyBean;
import com.gardanex.bigmodelproject.bean.ExpertListBean;
import com.gardanex.bigmodelproject.bean.FeedBack;
import com.gardanex.bigmodelproject.bean.HistoryList;
import com.gardanex.bigmodelproject.bean.InstructBean;
import com.gardanex.bigmodelproject.bean.ListAppBean;
import com.gardanex.bigmodelproject.bean.ModelTypeBean;
import com.gardanex.bigmodelproject.bean.PageWithEventBean;
import com.gardanex.bigmodelproject.bean.UserBean;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

/**
 * Only getSmsCode and feedBack have no Authorization parameter, so this interface adds no token to
 * those two requests. Every other method needs the caller to pass the token string. Path values
 * are plain Strings, so the count in getCommonProblem is passed as "5", not 5. feedBack fixes a
 * multipart/form-data Content-type in its annotation, while feedback posts to a different path
 * with no such header. A payload of EmptyBean, as for stopGeneration, carries no data.
 */
public interface MyApi {

    /**
     * 获取验证码
     * @param phone
     * @return
     */
    @GET("admin/getSmsCode/{phone}")
    Observable<BaseResponse<String>> getSmsCode(@Path("phone") String phone);
    /**
     * 登出
     *
     * @param authorization
     * @return
     */
    @GET("admin/loginOut")
    Observable<BaseResponse<String>> loginOut(@Header("Authorization") String authorization);
    /**
     * 获取用户信息
     *
     * @param authorization
     * @return
     */
    @GET("admin/getUserInfo")
    Observable<BaseResponse<UserBean>> getUserInfo(@Header("Authorization") String authorization);
    /**
     * 获取问题列表
     *
     * @param authorization
     * @param modelTypeId   数据类型id
     * @param num           问题数量
     * @return
     */
    @GET("model/modelType/getCommonProblem/{modelTypeId}/{num}")
    Observable<BaseResponse<String[]>> getCommonProblem(@Header("Authorization") String authorization, @Path("modelTypeId") String modelTypeId, @Path("num") String num);
    /**
     * 各专家类的常用问题
     *
     * @param authorization
     * @param httpInfo
     * @return
     */
    @POST("model/gpt/history/pageWithQuestion")
    Observable<BaseResponse<HistoryList>> loadQuestionsByExpert(@Header("Authorization") String authorization, @Body RequestBody httpInfo);
    /**
     * 加载所选问题的信息
     *
     * @param authorization
     * @param httpInfo      问题信息
     * @return
     */
    @POST("model/gpt/history/pageByEventId")
    Observable<BaseResponse<HistoryList>> loadQuestionInfoAdapter(@Header("Authorization") String authorization, @Body RequestBody httpInfo);

    /**
     * 查询列表
     *
     * @param authorization
     * @param httpInfo      查询条件
     * @return
     */
    @POST("model/gpt/history/pageWithEvent")
    Observable<BaseResponse<PageWithEventBean>> page(@Header("Authorization") String authorization, @Body RequestBody httpInfo);

    /**
     * 获取模型类型信息
     *
     * @param authorization
     * @return
     */
    @GET("model/modelType/getInfo")
    Observable<BaseResponse<List<ModelTypeBean>>> getInfo(@Header("Authorization") String authorization);

    /**
     * 发送文件
     *
     * @param filePram
     * @return
     */
    @Headers("Content-type:multipart/form-data")
    @POST("user/uploadfeedback")
    Observable<BaseResponse<QuestionBean>> feedBack(@Body RequestBody filePram);

    /**
     * 获取反馈问题类型
     *
     * @param authorization
     * @return
     */
    @GET("model/feedback/type/get")
    Observable<BaseResponse<List<FeedBack>>> getFeedBackList(@Header("Authorization") String authorization);

    /**
     * 提交反馈
     *
     * @param authorization
     * @param filePram
     * @return
     */
    @POST("model/feedback")
    Observable<BaseResponse<String>> feedback(@Header("Authorization") String authorization, @Body RequestBody filePram);

    /**
     * 获取专家列表
     *
     * @param authorization
     * @return
     */
    @GET("model/modelType/getExpertList")
    Observable<BaseResponse<List<ExpertListBean>>> getExpertList(@Header("Authorization") String authorization);

    /**
     * 停止生成
     *
     * @param authorization
     * @param qaid          流水id
     * @return
     */
    @GET("model/gpt/stopGeneration/{qaid}")
    Observable<BaseResponse<EmptyBean>> stopGeneration(@Header("Authorization") String authorization, @Path("qaid") String qaid);

    /**
     * 获取指令列表
     *
     * @param authorization
     * @param instructClassifiId 指令分类id
     * @return
     */
    @GET("model/instruct/getInstructByInstructClassifiId/{instructClassifiId}")
    Observable<BaseResponse<List<InstructBean>>> getInstruct(@Header("Authorization") String authorization,@Path("instructClassifiId")String instructClassifiId);
    /**
     * 获取对应指令分类
     *
     * @param authorization
     * @param modelTypeId 专家Id
     * @return
     */
    @GET("model/modelInstructClassifi/getList/app/{modelTypeId}")
    Observable<BaseResponse<List<ListAppBean>>> getList(@Header("Authorization") String authorization, @Path("modelTypeId") String modelTypeId);
}
