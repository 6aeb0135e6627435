package androidx.databinding;

/**
 * The app's data binding mapper, which DataBindingUtil loads by this name; as the generator would
 * make it, it joins the mappers of the modules that have bound layouts.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.evvilio.popups.DataBinderMapperImpl());
    }
}
