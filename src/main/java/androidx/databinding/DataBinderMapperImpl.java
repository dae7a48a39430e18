package androidx.databinding;

/**
 * What the data-binding compiler generates for this app: DataBindingUtil loads this class and
 * finds the app module's mapper (com.miveren.qixin.mxcloud.DataBinderMapperImpl) through it.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.miveren.qixin.mxcloud.DataBinderMapperImpl());
    }
}
