/*
 * Keeps chat boxes in a map keyed by string, each created on first use by getBox, so every method
 * works on a key not seen before. Each mutator changes the box's state and then calls refresh,
 * which rebinds the view attached to the box, if any. A ChatBoxView attaches itself to the box
 * named by its tag when inflation finishes, and it hands typed text to ChatBox.send. send forwards
 * the text only while the box is active and unlocked. One shared instance is created lazily by
 * getInstance.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldeza.cafegame.R;
import com.taldeza.dataClasses.MessageClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The chat boxes, one per key ("private" for the private chat): each keeps its messages, whether it is
 * active (has a session) and locked, and who sends what is typed. A ChatBoxView in a layout shows the box
 * named by its tag.
 */
public class ChatBoxManager {
    public static ChatBoxManager instance;

    public final Map<String, ChatBox> boxes = new HashMap<>();
    public String selectedKey;

    public static ChatBoxManager getInstance() {
        if (instance == null) {
            instance = new ChatBoxManager();
        }
        return instance;
    }

    public void select(String key) {
        selectedKey = key;
        getBox(key).refresh();
    }

    public void activate(String key) {
        getBox(key).active = true;
        getBox(key).refresh();
    }

    public void setLocked(String key, boolean locked) {
        getBox(key).locked = locked;
        getBox(key).refresh();
    }

    public void clearMessages(String key) {
        getBox(key).messages.clear();
        getBox(key).refresh();
    }

    public void setOnSendListener(String key, OnSendListener listener) {
        // Only stores the listener, without a refresh, since the view does not show it.
        getBox(key).sendListener = listener;
    }

    public void setMessages(String key, List<MessageClass> messages) {
        getBox(key).messages.clear();
        // The box fills its own list from the caller's, so later changes to the caller's list do
        // not reach it.
        getBox(key).messages.addAll(messages);
        getBox(key).refresh();
    }

    public void addMessage(String key, MessageClass message) {
        // Each added message rebinds the whole view, which replaces the adapter's list and scrolls
        // to the newest message.
        getBox(key).messages.add(message);
        getBox(key).refresh();
    }

    public ChatBox getBox(String key) {
        ChatBox box = boxes.get(key);
        if (box == null) {
            box = new ChatBox();
            boxes.put(key, box);
        }
        return box;
    }

    public interface OnSendListener {
        void onSend(String message);
    }

    public static class ChatBox {
        public final List<MessageClass> messages = new ArrayList<>();
        public boolean active;
        /**
         * A new box starts locked and inactive, so it cannot send until both activate and
         * setLocked(key, false) have run.
         */
        public boolean locked = true;
        public OnSendListener sendListener;
        /**
         * The latest ChatBoxView bound to this box; a view inflated later with the same tag
         * replaces it.
         */
        public ChatBoxView view;

        public void refresh() {
            if (view != null) {
                view.bind(this);
            }
        }

        /** Hands the text to the send listener; nothing is sent while the box is locked or has no session. */
        public boolean send(String message) {
            // Text made only of whitespace is refused too, and returning false tells the caller to
            // leave the input as it is.
            if (!active || locked || sendListener == null || message.trim().isEmpty()) {
                return false;
            }
            sendListener.onSend(message);
            return true;
        }
    }

    /**
     * Shows the box named by its tag: the messages (list_messages), a status line while the box cannot
     * send (status_chat_box), the input (input_message) and the send button (button_send).
     */
    public static class ChatBoxView extends LinearLayout {
        public final MessagesAdapter adapter = new MessagesAdapter();
        public ChatBox box;

        public ChatBoxView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void onFinishInflate() {
            super.onFinishInflate();
            RecyclerView list = findViewById(R.id.list_messages);
            list.setLayoutManager(new LinearLayoutManager(getContext()));
            list.setAdapter(adapter);
            EditText input = findViewById(R.id.input_message);
            // The input is reset only when send accepts the text, so refused text stays in the
            // field.
            findViewById(R.id.button_send).setOnClickListener(v -> {
                if (box != null && box.send(input.getText().toString())) {
                    ChatInputController.getInstance().reset();
                }
            });
            // The layout's tag names the box; a view without a tag binds to the box keyed "null",
            // which String.valueOf gives for a null tag.
            box = ChatBoxManager.getInstance().getBox(String.valueOf(getTag()));
            // Registering the view lets later changes made through the manager redraw it.
            box.view = this;
            bind(box);
        }

        @Override
        public void onAttachedToWindow() {
            super.onAttachedToWindow();
            // The most recently attached box view supplies the field that
            // ChatInputController.reset clears.
            ChatInputController.getInstance().setInput(findViewById(R.id.input_message));
        }

        public void bind(ChatBox box) {
            adapter.setMessages(box.messages);
            // Both conditions are needed to send, and the status line appears whenever either
            // fails.
            boolean canSend = box.active && !box.locked;
            findViewById(R.id.status_chat_box).setVisibility(canSend ? GONE : VISIBLE);
            findViewById(R.id.input_message).setEnabled(canSend);
            findViewById(R.id.button_send).setEnabled(canSend);
            RecyclerView list = findViewById(R.id.list_messages);
            // Each bind jumps to the last message; an empty list is not scrolled, because its last
            // position would be -1.
            if (!box.messages.isEmpty()) {
                list.scrollToPosition(box.messages.size() - 1);
            }
        }
    }

    /** One row a message: the owner's name over the text, in the chat text size chosen in the settings. */
    public static class MessagesAdapter extends RecyclerView.Adapter<MessagesAdapter.MessageViewHolder> {
        /**
         * Indexed by AppConstants.chatRoomTextSize clamped into 0..2, so a value of 5 gives 18 sp
         * and -1 gives 12 sp.
         */
        public static final int[] TEXT_SIZES = {12, 15, 18};
        public final List<MessageClass> messages = new ArrayList<>();

        /**
         * Copies the given list, so the box and the adapter never share one list object; every
         * change redraws all rows.
         */
        public void setMessages(List<MessageClass> newMessages) {
            messages.clear();
            messages.addAll(newMessages);
            notifyDataSetChanged();
        }

        @Override
        public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_chat_message, parent, false);
            return new MessageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MessageViewHolder holder, int position) {
            MessageClass message = messages.get(position);
            // The size is read on each bind, so a changed setting shows on rows as they are
            // rebound.
            int size = TEXT_SIZES[Math.max(0, Math.min(TEXT_SIZES.length - 1, AppConstants.chatRoomTextSize))];
            holder.titleView.setText(message.ownerName);
            holder.messageView.setText(message.message);
            holder.messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }

        public static class MessageViewHolder extends RecyclerView.ViewHolder {
            public final TextView titleView;
            public final TextView messageView;

            public MessageViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.message_title);
                messageView = itemView.findViewById(R.id.text_message);
            }
        }
    }
}
