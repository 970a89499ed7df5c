package android.databinding;

/**
 * The mapper DataBindingUtil instantiates, as the data-binding compiler generates it: it merges the
 * app module's mapper, whose collectDependencies() brings in the library modules' mappers.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.priderex.duanhun.DataBinderMapperImpl());
    }
}
