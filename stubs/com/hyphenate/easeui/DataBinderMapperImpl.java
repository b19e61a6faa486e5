// Stand-in for the data-binding mapper generated for the EaseIM UI kit (com.hyphenate.easeui): the kit has no binding layouts, so it maps nothing.
package com.hyphenate.easeui;

import androidx.databinding.MergedDataBinderMapper;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
}
