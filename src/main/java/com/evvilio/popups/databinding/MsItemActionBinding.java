package com.evvilio.popups.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.evvilio.popups.R;

/**
 * Binding of layout ms_item_action, written as the data binding generator would make it: the
 * layout has no variables, so there is nothing to bind but its two views.
 */
public class MsItemActionBinding extends ViewDataBinding {
    public final ImageView ivIcon;
    public final TextView tvName;

    public MsItemActionBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        ivIcon = root.findViewById(R.id.ivIcon);
        tvName = root.findViewById(R.id.tvName);
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
