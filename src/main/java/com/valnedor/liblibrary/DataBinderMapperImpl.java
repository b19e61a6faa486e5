package com.valnedor.liblibrary;

import androidx.databinding.MergedDataBinderMapper;

/**
 * Binding mapper of this module. The module has no data binding layouts, so it maps nothing; the
 * app's mapper collects it as a dependency.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
}
