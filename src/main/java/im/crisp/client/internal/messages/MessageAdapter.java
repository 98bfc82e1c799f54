/*
 * Shows a date-grouped chat history in a RecyclerView, with an optional date header row for each
 * group followed by one row per message. The constructor and reload flatten the sorted group map
 * into Row records, each holding a view type plus a group index and an item index. getItemViewType
 * and onBindViewHolder read those records back and fetch the message from the group map by index.
 * Every change callback re-reads all groups from the repository and rebuilds all rows. Animation
 * holders and the identity holder are tracked so animations follow attach and detach, and a
 * listener set early reaches the identity row once it appears.
 */
package im.crisp.client.internal.messages;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import im.crisp.client.R;
import im.crisp.client.internal.content.AnimationContent;
import im.crisp.client.internal.content.AudioContent;
import im.crisp.client.internal.content.FieldContent;
import im.crisp.client.internal.content.FileContent;
import im.crisp.client.internal.content.PickerContent;
import im.crisp.client.internal.content.TextContent;
import im.crisp.client.internal.controller.MessageController;
import im.crisp.client.internal.model.IdentityRequest;
import im.crisp.client.internal.model.Message;
import im.crisp.client.internal.model.MessageAction;
import im.crisp.client.internal.store.MessageRepository;
import im.crisp.client.internal.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Rows and positions are valid only for the groups map they were built from, so buildRows must run
 * whenever groups is replaced.
 */
public final class MessageAdapter extends RecyclerView.Adapter {

    /**
     * Messages keyed by group date and iterated in ascending date order; a row's group index
     * counts entries of this map in that order.
     */
    private TreeMap<Date,ArrayList<Message>> groups;
    /**
     * Rows in display order, so a row's index here equals its adapter position; headerless date
     * rows are left out.
     */
    private ArrayList<Row> rows;
    /**
     * Date row for every group, including headerless groups, whose row has position -1.
     */
    private TreeMap<Date,Row> rowsByDate;
    /**
     * Message rows keyed by message id; a later message with the same id replaces the earlier
     * entry.
     */
    private TreeMap<Long,Row> rowsById;

    /**
     * Every animation holder created since the last detach from the RecyclerView, so all of them
     * can be started or stopped together.
     */
    private ArrayList<AnimationViewHolder> animationHolders = new ArrayList<>();
    /**
     * The identity holder currently attached to the window, or null.
     */
    private IdentityViewHolder identityHolder;
    /**
     * Listener held until an identity holder attaches; it is only stored while no identity holder
     * is attached.
     */
    private IdentityRequest.MessageListener pendingListener;

    /**
     * Returns the adapter position of the identity message row, or -1 when no message with that id
     * is in the current rows.
     */
    public int getIdentityPosition() {
        //身份信息消息的固定Id
        Row row = rowsById.get(-10002L);
        return (row != null) ? row.position : -1;
    }

    /**
     * Acts only on messages that are received and not yet seen; taps on any other message are
     * ignored. With an action, the message's content is sent as a picker selection under its id;
     * without one, the controller retries the message.
     */
    private static void handleClick(final Message message,
                        final MessageAction defaultAction, final View view) {
        if (!message.isReceived() || message.isSeen()) {
            return;
        }
        if (defaultAction != null) {
            MessageController.getInstance().sendPickerSelection(
                message.getId(),
                message.getContent()
            );
        } else {
            MessageController.getInstance().retry(message);
        }
    }

    /**
     * Shares the message's file content and is registered only on image rows, whose content is
     * file content. Returning true consumes the long press, so the click handler does not also
     * run.
     */
    private static boolean handleLongClick(final Message message, final View view) {
        MessageController.getInstance().shareFile((FileContent)message.getContent());
        return true;
    }

    /**
     * Rows are built at once so the adapter is ready before the first count or bind.
     */
    public MessageAdapter(TreeMap<Date,ArrayList<Message>> groups) {
        this.groups = groups;
        buildRows();
    }

    /**
     * Replaces the group map with the repository's current grouping, rebuilds every row and
     * reports that all data changed; any position held from before is void afterwards.
     */
    private void reload() {
        this.groups = MessageRepository.getInstance().getGroupedMessages();
        buildRows(); //重新构建消息列表
        notifyDataSetChanged();
    }

    /**
     * Example: a dated group with messages a and b, then a headerless group with c, gives the date
     * row at 0, a at 1, b at 2, and c at 3 with group index 1 and item index 0.
     */
    private void buildRows() {
        rows = new ArrayList<>();
        rowsByDate = new TreeMap<>();
        rowsById = new TreeMap<>();

        int groupIndex = 0;
        int position = 0;

        for (Map.Entry<Date,ArrayList<Message>> group : groups.entrySet()) {
            Row dateRow;

            //这两个特殊日期的分组不显示日期行
            if (group.getKey().compareTo(ViewUtils.firstHeaderlessDate) == 0 ||
                group.getKey().compareTo(ViewUtils.secondHeaderlessDate) == 0) {
                // Headerless group: its date row is still recorded by date, but it takes no
                // position and is not added to rows.
                dateRow = Row.createDateRow(groupIndex, -1);
            } else {
                // Post-increment gives the header the current position and moves the next row down
                // by one.
                dateRow = Row.createDateRow(groupIndex, position++);
                rows.add(dateRow);
            }
            rowsByDate.put(group.getKey(), dateRow);

            int itemIndex = 0;
            for (Message message : group.getValue()) {
                // Item indexes restart at 0 in each group, while positions keep counting across
                // groups.
                Row row = Row.createMessageRow(message, groupIndex, itemIndex++, position++);
                rows.add(row); //加入全部消息的列表
                rowsById.put(message.getId(), row);//按Id加入
            }
            // The group index also advances for headerless groups, because it indexes map entries,
            // not visible headers.
            groupIndex += 1;
        }
    }

    /**
     * Applies to every holder created since the last detach, whether or not it is on screen.
     */
    private void setAnimationsRunning(boolean running) {
        for (AnimationViewHolder holder : animationHolders) {
            if (running) {
                holder.startAnimation();
            } else {
                holder.stopAnimation();
            }
        }
    }

    /**
     * If the identity row is attached, the listener goes straight to it; otherwise it waits in
     * pendingListener until onViewAttachedToWindow.
     */
    public void setListener(IdentityRequest.MessageListener listener) {
        if (identityHolder != null) {
            identityHolder.setListener(listener);
        } else {
            pendingListener = listener;
        }
    }

    /**
     * This callback and the five below ignore their arguments and rebuild everything through
     * reload.
     */
    public void onMessageAdded(Message message) {
        reload();
    }

    public void onMessageChanged(Message message) {
        reload();
    }

    public void onMessagesRemoved(List<Long> messageIds) {
        reload();
    }

    public void onMessageRemoved(Message message) {
        reload();
    }

    public void onMessageSeen(Message message) {
        reload();
    }

    public void onMessageStatusChanged(Message message) {
        reload();
    }

    @Override
    public int getItemCount() {
        // Counts one header per group except the two headerless dates, plus every message. For
        // groups of 2 and 3 messages, one of them headerless, that is 1 + 2 + 3 = 6, the same as
        // rows.size() for unchanged groups.
        int count = 0;
        for (Map.Entry<Date,ArrayList<Message>> group : groups.entrySet()) {
            if (group.getKey().compareTo(ViewUtils.firstHeaderlessDate) != 0 &&
                group.getKey().compareTo(ViewUtils.secondHeaderlessDate) != 0) {
                count++;
            }
            count += group.getValue().size();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // The enum ordinal serves as the view type, and onCreateViewHolder turns it back with
        // ViewType.values().
        Row row = rows.get(position);
        return row.type.ordinal();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Starts the animations of holders still in the list, which is emptied on detach.
        setAnimationsRunning(true);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Date holders need only the date, which is the key at the row's group index in ascending
        // key order.
        if (holder instanceof DateViewHolder) {
            Date date = (Date)groups.keySet().toArray()[rows.get(position).groupIndex];
            ((DateViewHolder)holder).bind(date);
            return;
        }

        Row row = rows.get(position);
        // Walks the entries in the same ascending order buildRows used, so the group and item
        // indexes pick the same message.
        Message message = (Message)((ArrayList)((Map.Entry)groups.entrySet().toArray()[row.groupIndex]).getValue()).get(row.itemIndex);

        MessageViewHolder messageHolder = (MessageViewHolder)holder;
        messageHolder.setTimestamp(message.getTimestamp());

        MessageAction action = null; //默认action为null
        // An explicit action value comes first, then the fallback action; otherwise there is no
        // action.
        if (message.hasAction()) {
            action = MessageAction.fromValue(message.getActionValue());
        } else if (message.hasFallbackAction()) {
            action = MessageAction.fallback();
        }

        // Messages with an action show it along with their received and seen flags; messages
        // without one show the sender's avatar and nickname instead.
        if (action != null) {
            messageHolder.setAction(action);
            messageHolder.setFlags(message.isReceived(), message.isSeen());
        } else {
            messageHolder.bindIdentity(
                message.getAvatarUrl(),
                message.getNickname(),
                message.isReceived(),
                message.isSeen()
            );
        }

        messageHolder.setStatus(message.getStatus());
        messageHolder.setName(message.getIdentityName());

        final MessageAction finalAction = action;
        // The listener is replaced on every bind, so a recycled row never acts on the message it
        // showed before.
        holder.itemView.setOnClickListener(view -> handleClick(
            message,
            finalAction,
            view
        ));

        //具体消息显示条目的绑定，比如，给文字信息的话，显示文字等
        if (holder instanceof TextViewHolder) {
            // Text rows get both the plain text and the markdown-styled text.
            TextViewHolder textHolder = (TextViewHolder)holder;
            textHolder.setText(((TextContent)message.getContent()).getText());
            textHolder.setStyledText(message.getMarkdownText());
        } else if (holder instanceof AnimationViewHolder) {
            ((AnimationViewHolder)holder).bind((AnimationContent)message.getContent());
        } else if (holder instanceof AudioViewHolder) {
            ((AudioViewHolder)holder).bind((AudioContent)message.getContent());
        } else if (holder instanceof FieldViewHolder) {
            ((FieldViewHolder)holder).bind((FieldContent)message.getContent(), message.getId());
        } else if (holder instanceof FileViewHolder) {
            ((FileViewHolder)holder).bind((FileContent)message.getContent());
        } else if (holder instanceof IdentityViewHolder) {
            ((IdentityViewHolder)holder).bind((PickerContent)message.getContent(), message.getId());
        } else if (holder instanceof ImageViewHolder) {
            ((ImageViewHolder)holder).bind(((FileContent)message.getContent()).getUrl());
            // Only image rows get a long-click listener, which shares the file.
            holder.itemView.setOnLongClickListener(
                view -> handleLongClick(message, view)
            );
        } else if (holder instanceof PickerMessageViewHolder) {
            ((PickerMessageViewHolder)holder).bind((PickerContent)message.getContent(), message.getId());
        } else if (holder instanceof TypingViewHolder) {
            ((TypingViewHolder)holder).applyBackground();
        }
    }

    @Override //根据不同的类型(或者说不同的消息)，先完成一些初始化工作
    public synchronized RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every message case inflates the shared content row, points its placeholder ViewStub at
        // the type's layout and inflates it. Layout params set on the stub before inflate() are
        // passed on to the inflated content view.
        ViewType type = ViewType.values()[viewType];
        RecyclerView.ViewHolder holder = null;

        switch (type) {
        case DATE:
            View dateRow = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.crisp_row_message_date,
                parent,
                false
            );
            holder = new DateViewHolder(dateRow);
            break;
        case MESSAGE_TEXT: //信息
            View textRow = LayoutInflater.from(parent.getContext())
                .inflate(
                R.layout.crisp_row_message_content,
                parent,
                false
            );
            ViewStub textStub = textRow.findViewById(R.id.crisp_message_content_placeholder);
            textStub.setLayoutResource(R.layout.crisp_message_content_text);
            textStub.inflate();
            holder = new TextViewHolder(textRow);
            break;
        case MESSAGE_ANIMATION:
            View animationRow = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.crisp_row_message_content,
                parent,
                false
            );
            ViewStub animationStub = animationRow.findViewById(R.id.crisp_message_content_placeholder);
            // Animation content wraps its size and gets the animation holder's margins on all four
            // sides.
            ViewGroup.MarginLayoutParams amargins =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            amargins.setMargins(
                AnimationViewHolder.horizontalMargin,
                AnimationViewHolder.verticalMargin,
                AnimationViewHolder.horizontalMargin,
                AnimationViewHolder.verticalMargin
            );
            animationStub.setLayoutParams(amargins);
            animationStub.setLayoutResource(R.layout.crisp_message_content_animation);
            animationStub.inflate();
            holder = new AnimationViewHolder(animationRow);
            // Recorded so that attach and detach of the RecyclerView can start and stop it
            // together with the others.
            animationHolders.add((AnimationViewHolder)holder);
            break;
        case MESSAGE_AUDIO:
            View audioRow = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.crisp_row_message_content,
                parent,
                false
            );
            ViewStub audioStub = audioRow.findViewById(R.id.crisp_message_content_placeholder);
            audioStub.setLayoutResource(R.layout.crisp_message_content_audio);
            audioStub.inflate();
            holder = new AudioViewHolder(audioRow);
            break;
        case MESSAGE_FIELD:
            View fieldRow = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.crisp_row_message_content,
                parent,
                false
            );
            ViewStub fieldStub = fieldRow.findViewById(R.id.crisp_message_content_placeholder);
            // Field content stretches to the full width of the row.
            fieldStub.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            fieldStub.setLayoutResource(R.layout.crisp_message_content_field);
            fieldStub.inflate();
            holder = new FieldViewHolder(fieldRow);
            break;
        case MESSAGE_FILE:
            View fileRow = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.crisp_row_message_content,
                parent,
                false
            );
            ViewStub fileStub = fileRow.findViewById(R.id.crisp_message_content_placeholder);
            fileStub.setLayoutResource(R.layout.crisp_message_content_file);
            fileStub.inflate();
            holder = new FileViewHolder(fileRow);
            break;
        case MESSAGE_IDENTITY:
            View identityRow = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.crisp_row_message_content,
                parent,
                false
            );
            ViewStub identityStub = identityRow.findViewById(R.id.crisp_message_content_placeholder);
            identityStub.setLayoutResource(R.layout.crisp_message_content_identity);
            identityStub.inflate();
            holder = new IdentityViewHolder(identityRow);
            break;
        case MESSAGE_IMAGE: //图片
            View imageRow = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.crisp_row_message_content,
                parent,
                false
            );
            ViewStub imageStub = imageRow.findViewById(R.id.crisp_message_content_placeholder);
            // Image content gets the image holder's fixed width and height, plus its margins.
            ViewGroup.MarginLayoutParams margins =
                new LinearLayout.LayoutParams(ImageViewHolder.width, ImageViewHolder.height);
            margins.setMargins(
                ImageViewHolder.horizontalMargin,
                ImageViewHolder.verticalMargin,
                ImageViewHolder.horizontalMargin,
                ImageViewHolder.verticalMargin
            );
            imageStub.setLayoutParams(margins);
            imageStub.setLayoutResource(R.layout.crisp_message_content_image);
            imageStub.inflate();
            holder = new ImageViewHolder(imageRow);
            break;
        case MESSAGE_PICKER:
            View pickerRow = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.crisp_row_message_content,
                parent,
                false
            );
            ViewStub pickerStub = pickerRow.findViewById(R.id.crisp_message_content_placeholder);
            pickerStub.setLayoutResource(R.layout.crisp_message_content_picker);
            pickerStub.inflate();
            holder = new PickerMessageViewHolder(pickerRow);
            break;
        case MESSAGE_TYPING:
            View typingRow = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.crisp_row_message_content,
                parent,
                false
            );
            ViewStub typingStub = typingRow.findViewById(R.id.crisp_message_content_placeholder);
            typingStub.setLayoutResource(R.layout.crisp_message_content_typing);
            typingStub.inflate();
            holder = new TypingViewHolder(typingRow);
            break;
        }

        return holder;
    }

    @Override //停止动画并清空动画列表
    public synchronized void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // Stops every tracked animation, then drops the list so these holders are not restarted on
        // a later attach. The method is synchronized with onCreateViewHolder, so the list is not
        // swapped while a holder is being added.
        setAnimationsRunning(false);
        animationHolders = new ArrayList<>();
    }

    @Override //设置identity和动画
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof IdentityViewHolder) {
            // The last identity holder attached wins, and a pending listener is handed to it once
            // and then cleared.
            identityHolder = (IdentityViewHolder)holder;
            if (pendingListener != null) {
                identityHolder.setListener(pendingListener);
                pendingListener = null;
            }
        } else if (holder instanceof AnimationViewHolder) {
            ((AnimationViewHolder)holder).startAnimation();
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof IdentityViewHolder) {
            // Clearing this makes a later setListener wait for the next attach instead of going to
            // an off-screen holder.
            identityHolder = null;
        } else if (holder instanceof AnimationViewHolder) {
            ((AnimationViewHolder)holder).stopAnimation();
        }
    }

    /**
     * Ordinals are used as RecyclerView view types, and both getItemViewType and
     * onCreateViewHolder read them from this enum.
     */
    private enum ViewType {
        DATE,
        MESSAGE_ANIMATION,
        MESSAGE_AUDIO,
        MESSAGE_FIELD,
        MESSAGE_FILE,
        MESSAGE_IDENTITY,
        MESSAGE_IMAGE,
        MESSAGE_PICKER,
        MESSAGE_TEXT,
        MESSAGE_TYPING;

        /**
         * File messages split into image and file by their content. Picker messages are the
         * identity row only when they carry the fixed identity id, and every other type is text
         * unless it has the fixed typing id.
         */
        private static ViewType fromMessage(Message message) {
            switch (message.getType()) {
            case FILE:
                return ((FileContent)message.getContent()).isImage() ? ViewType.MESSAGE_IMAGE : ViewType.MESSAGE_FILE;
            case ANIMATION:
                return ViewType.MESSAGE_ANIMATION;
            case AUDIO:
                return ViewType.MESSAGE_AUDIO;
            case FIELD:
                return ViewType.MESSAGE_FIELD;
            case PICKER:
                //身份信息消息的固定Id
                return (message.getId() != -10002L) ? ViewType.MESSAGE_PICKER : ViewType.MESSAGE_IDENTITY;
            default:
                //正在输入消息的固定Id
                return (message.getId() == -10003L) ? ViewType.MESSAGE_TYPING : ViewType.MESSAGE_TEXT;
            }
        }
    }

    /**
     * One adapter row: either a date header, or a message located by its group and item index in
     * the groups map.
     */
    private static final class Row {

        private final ViewType type;
        private final int groupIndex;
        /**
         * -1 for date rows.
         */
        private final int itemIndex;
        /**
         * Adapter position; -1 for headerless date rows, which are not in rows.
         */
        private final int position;

        private static Row createDateRow(int groupIndex, int position) {
            return new Row(ViewType.DATE, groupIndex, -1, position);
        }

        private static Row createMessageRow(Message message, int groupIndex, int itemIndex, int position) {
            return new Row(ViewType.fromMessage(message), groupIndex, itemIndex, position);
        }

        private Row(ViewType type, int groupIndex, int itemIndex, int position) {
            this.type = type;
            this.groupIndex = groupIndex;
            this.itemIndex = itemIndex;
            this.position = position;
        }
    }
}
