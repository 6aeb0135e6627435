/*
 * Agreements screen with two rows, each opening WebViewActivity on a hosted page: the first shows
 * the user agreement and the second the privacy policy. A back icon closes the screen.
 */
package com.gardanex.bigmodelproject.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.example.xu_mvp_library.base.BaseActivity;
import com.gardanex.bigmodelproject.R;
import com.gardanex.bigmodelproject.activity.login.WebViewActivity;

public class XiYiActivity extends BaseActivity {
    RelativeLayout xieyi1,xieyi2;
    @Override
    public int getLayoutId() {
        return R.layout.xieyi;
    }

    @Override
    public void initView(Bundle bundle) {
        xieyi1 = findViewById(R.id.xieyi1);
        xieyi2 = findViewById(R.id.xieyi2);
        xieyi1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page address and heading travel as the "url" and "title" extras, so these
                // keys must match the ones WebViewActivity reads.
                Intent intent = new Intent(XiYiActivity.this,WebViewActivity.class);
                intent.putExtra("url","https://docs.vendor.example/agreement/gpt/service-agreement.html");
                intent.putExtra("title","用户协议");
                startActivity(intent);
            }
        });
        xieyi2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(XiYiActivity.this,WebViewActivity.class);
                intent.putExtra("url","https://docs.vendor.example/agreement/gpt/privacy-policy.html");
                intent.putExtra("title","隐私政策");
                startActivity(intent);
            }
        });




        // The back icon only finishes this screen, returning to whichever screen opened it.
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

    }
}
