/*
 * Lists picker options in a RecyclerView from one of two sources. A picker message supplies its
 * options from its content and sends the choice through the message controller. An identity form
 * supplies both the options list and the selection listener from the caller. Each option row is
 * bound with a flag saying whether a choice was already made, and that flag locks all rows once
 * one option is selected.
 */
package im.crisp.client.internal.messages;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import im.crisp.client.R;
import im.crisp.client.internal.content.PickerContent;
import im.crisp.client.internal.content.PickerContent.PickerOption;
import im.crisp.client.internal.controller.MessageController;

import java.util.Collections;
import java.util.List;

public class PickerAdapter extends RecyclerView.Adapter implements
                           PickerOptionViewHolder.OnOptionSelectedListener {

    private static enum DataSource {
        PICKER_MESSAGE,
        IDENTITY_MESSAGE
    }

    private final DataSource source;
    private final PickerOptionViewHolder.OnOptionSelectedListener listener;
    /**
     * -1 in identity mode.
     */
    private final long messageId;

    private PickerContent content;
    private final List<PickerOption> identityOptions;

    /**
     * True once any option is checked; in picker mode it starts true if the content already has a
     * checked option.
     */
    private boolean hasSelection;

    public PickerAdapter(final PickerContent content, final long messageId) {
        this.source = DataSource.PICKER_MESSAGE;
        this.listener = this;
        this.messageId = messageId;
        this.content = content;
        // Detects a message that was already answered, so its options show locked when bound
        // again.
        for (PickerOption option : content.getOptions()) {
            if (option.isChecked()) {
                this.hasSelection = true;
                break;
            }
        }
        this.identityOptions = Collections.emptyList();
    }

    public PickerAdapter(final List<PickerOption> options, final PickerOptionViewHolder.OnOptionSelectedListener listener) {
        this.source = DataSource.IDENTITY_MESSAGE;
        // Option rows report to the caller's listener, not to this adapter.
        this.listener = listener;
        this.content = null;
        this.messageId = -1L;
        this.identityOptions = options;
        this.hasSelection = false;
    }

    public final void refreshIdentityOptions() {
        // Only identity mode redraws, because the caller may have changed the options list it
        // passed in.
        if (this.source == DataSource.IDENTITY_MESSAGE) {
            this.notifyDataSetChanged();
        }
    }

    @Override
    public void onOptionSelected(final PickerOption option) {
        // Reached only from picker-message rows, since identity rows use the external listener.
        // Marks the choice in the content, redraws every row locked, then sends the whole content
        // with the message id.
        this.content.select(option);
        this.hasSelection = true;
        this.notifyDataSetChanged();
        MessageController.getInstance().sendPickerSelection(this.messageId, this.content);
    }

    @Override
    public PickerOptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View optionRow = LayoutInflater.from(parent.getContext()).inflate(
            R.layout.crisp_row_message_content_picker,
            parent,
            false
        );
        return new PickerOptionViewHolder(optionRow, this.listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindOption((PickerOptionViewHolder)holder, position);
    }

    public void bindOption(final PickerOptionViewHolder holder, final int position) {
        // Both sources index the same list that getItemCount measured, so the position stays in
        // range.
        final List<PickerOption> options;
        switch (this.source) {
        case PICKER_MESSAGE:
            options = this.content.getOptions();
            break;
        case IDENTITY_MESSAGE: //绑定identityOption选项消息在这里
            options = this.identityOptions;
            break;
        default:
            return;
        }
        holder.bind(options.get(position), this.hasSelection);
    }

    @Override
    public int getItemCount() {
        final List<PickerOption> options;
        switch (this.source) {
        case PICKER_MESSAGE: //根据数据源来返回选项的大小
            options = this.content.getOptions();
            break;
        case IDENTITY_MESSAGE:
            options = this.identityOptions;
            break;
        default:
            return 0;
        }
        return options.size();
    }


}
