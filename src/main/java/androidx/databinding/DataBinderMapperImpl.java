package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new fr.valnodor.aoc2.DataBinderMapperImpl());
  }
}
