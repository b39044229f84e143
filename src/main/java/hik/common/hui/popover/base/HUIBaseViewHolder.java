/*
 * Holds the text button and the LinearLayout container shared by HChoiceAdapter's row layouts.
 * Both are found by id once, so every such layout needs text_content as a HUITextButton and
 * contentView_ll as a LinearLayout.
 */
package hik.common.hui.popover.base;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import hik.common.hui.button.widget.HUITextButton;
import hik.common.hui.popover.R;

public class HUIBaseViewHolder extends RecyclerView.ViewHolder {
    public HUITextButton text;
    public LinearLayout container;

    public HUIBaseViewHolder(@NonNull View itemView) {
        super(itemView);
        text = (HUITextButton) itemView.findViewById(R.id.text_content);
        container = (LinearLayout) itemView.findViewById(R.id.contentView_ll);
    }
}
