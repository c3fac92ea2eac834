/*
 * Shows a single chat dialog and lets the user send text into it. onCreate reads the dialog from
 * the intent extra, asks for the opponent's name for the header, binds an adapter over messages,
 * loads the history over REST into that list, and registers a listener for live messages. onClick
 * appends each sent message locally, and onDestroy unregisters the listener. The messages list is
 * shared by the history load, the live listener and onClick, and every change to it is followed by
 * notifyDataSetChanged.
 */
package com.zenraria.bmdoctors.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quickblox.chat.QBChatService;
import com.quickblox.chat.QBRestChatService;
import com.quickblox.chat.listeners.QBChatDialogMessageListener;
import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.zenraria.bmdoctors.R;
import com.zenraria.bmdoctors.utils.CustomTextViewHeader;
import com.zenraria.bmdoctors.utils.ProjectUtils;
import com.zenraria.bmdoctors.utils.chat.ChatHelper;
import com.zenraria.bmdoctors.utils.qb.QbChatDialogMessageListenerImp;

import java.util.ArrayList;

/**
 * One dialog: its messages, oldest first (own ones on the right), and a box to send one.
 */
public class ChatActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String EXTRA_DIALOG = "dialog";

    private QBChatDialog dialog;
    /** The user who opened this screen; the others' messages are added as they arrive. */
    private Integer myId;
    /**
     * The adapter is bound to this exact instance, so it is changed in place and never replaced.
     */
    private final ArrayList<QBChatMessage> messages = new ArrayList<>();
    private ArrayAdapter<QBChatMessage> adapter;
    private EditText etMessage;
    private QBChatDialogMessageListener messageListener;

    public static void startForResult(Activity activity, int requestCode, QBChatDialog dialog) {
        Intent intent = new Intent(activity, ChatActivity.class);
        intent.putExtra(EXTRA_DIALOG, dialog);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity);
        // The dialog arrives as a Serializable extra, as startForResult puts it.
        dialog = (QBChatDialog) getIntent().getSerializableExtra(EXTRA_DIALOG);
        // myId must be set before the adapter and the message listener use it.
        myId = ChatHelper.getCurrentUser().getId();

        final CustomTextViewHeader tvChatName = (CustomTextViewHeader) findViewById(R.id.tvChatName);
        ChatHelper.getInstance().loadOpponentName(dialog, myId, new QBEntityCallback<String>() {
            @Override
            public void onSuccess(String name, Bundle bundle) {
                tvChatName.setText(name);
            }

            // A failed name lookup leaves the header with its layout text.
            @Override
            public void onError(QBResponseException e) {

            }
        });

        etMessage = (EditText) findViewById(R.id.etMessage);
        findViewById(R.id.btnSend).setOnClickListener(this);
        adapter = new ArrayAdapter<QBChatMessage>(this, R.layout.chat_row_message, messages) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycles convertView. Text, background, colour and gravity are all set on every
                // call, so a reused row does not keep another message's look.
                View row = convertView != null ? convertView
                        : getLayoutInflater().inflate(R.layout.chat_row_message, parent, false);
                QBChatMessage message = getItem(position);
                // Integer.equals returns false for a null sender id, so such a message is drawn as
                // the other party's.
                boolean mine = myId.equals(message.getSenderId());
                TextView tvBody = (TextView) row.findViewById(R.id.tvBody);
                tvBody.setText(message.getBody());
                tvBody.setBackgroundResource(mine ? R.color.appTheam : R.color.white);
                tvBody.setTextColor(getResources().getColor(mine ? R.color.white : R.color.text_dark));
                ((LinearLayout) row).setGravity(mine ? Gravity.END : Gravity.START);
                return row;
            }
        };
        ((ListView) findViewById(R.id.lvMessages)).setAdapter(adapter);

        QBRestChatService.getDialogMessages(dialog).performAsync(new QBEntityCallback<ArrayList<QBChatMessage>>() {
            @Override
            public void onSuccess(ArrayList<QBChatMessage> history, Bundle bundle) {
                // clear then addAll replaces everything the list held, including any message added
                // before the history arrived.
                messages.clear();
                messages.addAll(history);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(QBResponseException e) {
                ProjectUtils.showToast(ChatActivity.this, e.getMessage());
            }
        });

        messageListener = new QbChatDialogMessageListenerImp() {
            @Override
            public void processMessage(String dialogId, QBChatMessage message, Integer senderId) {
                // The listener receives messages for every dialog, so only those for this dialog
                // are kept. Own messages are skipped because onClick already added them locally,
                // which avoids showing them twice.
                if (dialog.getDialogId().equals(dialogId) && !myId.equals(senderId)) {
                    messages.add(message);
                    adapter.notifyDataSetChanged();
                }
            }
        };
        QBChatService.getInstance().getIncomingMessagesManager().addDialogMessageListener(messageListener);
    }

    @Override
    public void onClick(View v) {
        String body = etMessage.getText().toString().trim();
        // Blank or whitespace-only input sends nothing and leaves the box as it is.
        if (body.isEmpty()) {
            return;
        }
        QBChatMessage message = new QBChatMessage();
        message.setBody(body);
        // Setting the sender id lets getView place the message on the right straight away.
        message.setSenderId(myId);
        dialog.sendMessage(message);
        messages.add(message);
        adapter.notifyDataSetChanged();
        etMessage.setText("");
    }

    @Override
    protected void onDestroy() {
        // Removes the listener added in onCreate so that later messages no longer touch this
        // destroyed screen's list.
        QBChatService.getInstance().getIncomingMessagesManager().removeDialogMessageListener(messageListener);
        super.onDestroy();
    }
}
