/*
 * Adds the app package to the merged mapper by name, so its bindings resolve through it.
 */
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper("fr.valnodor.aoc2");
  }
}
