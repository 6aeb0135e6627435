/*
 * Tells the data binding runtime how to build this module's only bound layout, ms_item_action,
 * either from a layout id or from the tag on the layout's root view. Every other layout,
 * multi-root lookup and BR id gets null or 0, meaning this module doesn't know it.
 */
package com.evvilio.popups;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evvilio.popups.databinding.MsItemActionBinding;

/**
 * This module's data binding mapper, as the generator would make it: layout id to binding.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.ms_item_action) {
            return new MsItemActionBinding(component, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return "layout/ms_item_action_0".equals(tag) ? R.layout.ms_item_action : 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
