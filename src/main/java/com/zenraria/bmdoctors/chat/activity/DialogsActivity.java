/*
 * Lists the user's chat dialogs and opens the tapped one in ChatActivity. onCreate binds an
 * adapter over the dialogs list and the names map. onResume reloads the dialogs each time the
 * screen comes back, then starts one opponent-name lookup per dialog and refreshes the list as
 * each name arrives. Until a dialog's lookup succeeds, its row has no name in the map, and a
 * failed lookup leaves it that way.
 */
package com.zenraria.bmdoctors.chat.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quickblox.chat.QBRestChatService;
import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.zenraria.bmdoctors.R;
import com.zenraria.bmdoctors.utils.ProjectUtils;
import com.zenraria.bmdoctors.utils.chat.ChatHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The signed-in user's dialogs: the other party's name and the last message; a tap opens the dialog.
 */
public class DialogsActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    private static final int REQUEST_CHAT = 1;

    private Integer myId;
    private final ArrayList<QBChatDialog> dialogs = new ArrayList<>();
    /** The other party's name by dialog id. */
    private final HashMap<String, String> names = new HashMap<>();
    private ArrayAdapter<QBChatDialog> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_dialogs);
        // myId is needed by each name lookup to tell the opponent from the user.
        myId = ChatHelper.getCurrentUser().getId();

        adapter = new ArrayAdapter<QBChatDialog>(this, R.layout.chat_row_dialog, dialogs) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = convertView != null ? convertView
                        : getLayoutInflater().inflate(R.layout.chat_row_dialog, parent, false);
                QBChatDialog dialog = getItem(position);
                ((TextView) row.findViewById(R.id.tvName)).setText(names.get(dialog.getDialogId()));
                ((TextView) row.findViewById(R.id.tvLastMessage)).setText(dialog.getLastMessage());
                return row;
            }
        };
        ListView lvDialogs = (ListView) findViewById(R.id.lvDialogs);
        // tvEmpty is shown whenever the list is empty, including before the first load returns.
        lvDialogs.setEmptyView(findViewById(R.id.tvEmpty));
        lvDialogs.setAdapter(adapter);
        lvDialogs.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running in onResume means that returning from a chat refetches the dialogs, so the
        // last-message text is current.
        QBRestChatService.getChatDialogs().performAsync(new QBEntityCallback<ArrayList<QBChatDialog>>() {
            @Override
            public void onSuccess(ArrayList<QBChatDialog> result, Bundle bundle) {
                // The list is replaced in place because the adapter holds it. names is not
                // cleared, so entries for dialogs that have disappeared simply stay unused.
                dialogs.clear();
                dialogs.addAll(result);
                adapter.notifyDataSetChanged();
                // Each dialog gets its own lookup, and every success triggers a full list refresh.
                for (final QBChatDialog dialog : result) {
                    ChatHelper.getInstance().loadOpponentName(dialog, myId, new QBEntityCallback<String>() {
                        @Override
                        public void onSuccess(String name, Bundle bundle) {
                            // The loop variable is final, so each callback stores its name under
                            // its own dialog's id.
                            names.put(dialog.getDialogId(), name);
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onError(QBResponseException e) {

                        }
                    });
                }
            }

            @Override
            public void onError(QBResponseException e) {
                ProjectUtils.showToast(DialogsActivity.this, e.getMessage());
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes dialogs directly, which the adapter also reads from.
        ChatActivity.startForResult(this, REQUEST_CHAT, dialogs.get(position));
    }
}
