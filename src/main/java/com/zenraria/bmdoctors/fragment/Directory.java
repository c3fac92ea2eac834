/*
 * Lists the doctors of the subcategory whose id and name are stored in shared preferences. It
 * loads them page by page from the "doctors" endpoint and adds more rows as the user scrolls to
 * the end. onAttach keeps the Dashboard host, and onCreateView reads the preferences and wires the
 * search and back buttons, which replace this fragment in R.id.frame. Each onResume reloads from
 * the first page through getDoctors and showData. The scroll listener then calls loadMoreItems,
 * which advances the paging values and, after one second, has getNewDoctor append the next batch.
 * The isLoading and isLastPage flags shared by these methods stop further requests once a short
 * batch arrives.
 */
package com.zenraria.bmdoctors.fragment;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenraria.bmdoctors.R;
import com.zenraria.bmdoctors.activity.Dashboard;
import com.zenraria.bmdoctors.adapter.AdapterDirectory;
import com.zenraria.bmdoctors.dto.DirectoryDTO;
import com.zenraria.bmdoctors.dto.ProjectDTO;
import com.zenraria.bmdoctors.https.NetworkTask;
import com.zenraria.bmdoctors.network.NetworkManager;
import com.zenraria.bmdoctors.sharedpref.SharedPrefrence;
import com.zenraria.bmdoctors.utils.CustomTextViewHeader;
import com.zenraria.bmdoctors.utils.ProjectUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class Directory extends Fragment {
    View view;

    private RecyclerView rvViewDoctor;
    private ImageView ivBack;
    private String id = "";
    private String name = "";
    public FragmentManager fragmentManager;
    private SharedPrefrence prefrence;
    private CustomTextViewHeader tvNameHead;
    /**
     * Created once per Directory and reused on every press of the matching button.
     */
    Search search = new Search();
    SubCategory subCategory = new SubCategory();
    Dashboard dashboard;
    public LinearLayout llSearchBtn;
    private NetworkTask networkTask;
    private DirectoryDTO directoryDTO;
    private ArrayList<DirectoryDTO.Data> dataArrayList;
    private AdapterDirectory adapterDirectory;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Set from the moment a further page is requested until a non-final page is appended or the
     * request fails; while set, scrolling requests nothing.
     */
    private boolean isLoading = false;
    private boolean isLastPage;
    /**
     * Sent as "start". Together with length it grows by 10 per further page: start 0 and length 10
     * first, then 10 and 20, then 20 and 30.
     */
    private int page = 0;
    private int length = 10;
    private boolean isLogin;
    private String temError = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.activity_directory, container, false);
        // Uses the activity's manager, so the button replacements swap the content of the
        // activity's frame.
        fragmentManager = getActivity().getSupportFragmentManager();

        prefrence = SharedPrefrence.getInstance(getActivity());
        id = prefrence.getValue("subcategory_id_directory");
        name = prefrence.getValue("subcategory_name_directory");

        tvNameHead = view.findViewById(R.id.tvNameHead);
        tvNameHead.setText(name);

        // Read once at creation; getParam uses it to decide whether a real user_id is sent.
        isLogin = ProjectUtils.checkLogin(getContext());

        // The single layout manager that showData attaches and the scroll listener reads positions
        // from.
        linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

        init(view);
        // dashboard was set in onAttach, which runs before onCreateView.
        dashboard.card_main.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            JSONObject jsonObject = new JSONObject(prefrence.getValue("language"));
            JSONObject newObj = jsonObject.getJSONObject("data");
            dashboard.headerNameTV.setText(newObj.getString("sidebar_find_doctors"));
            temError = newObj.getString("somethingwentwrong");
        } catch (Exception ex) {
        }
        if (NetworkManager.isConnectToInternet(getActivity())) {
            getDoctors();

        } else {
            // When offline only a toast is shown, and the list keeps whatever it showed before.
            ProjectUtils.showToast(getActivity(), getResources().getString(R.string.internet_concation));
        }
    }

    public void init(View view) {
        ivBack = view.findViewById(R.id.ivBack);
        rvViewDoctor = view.findViewById(R.id.rvViewDoctor);

        llSearchBtn = view.findViewById(R.id.llSearchBtn);
        llSearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentManager.beginTransaction()
                        .replace(R.id.frame, search,"search")
                        .commit();
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragmentManager.beginTransaction()
                        .replace(R.id.frame, subCategory,"subcategory")
                        .commit();
            }
        });

    }

    /**
     * Resets all paging state before the request, so it always asks for start 0 and length 10.
     */
    public void getDoctors() {
        page = 0;
        length = 10;
        isLoading = false;
        isLastPage = false;
        ProjectUtils.showProgressDialog(getActivity(), true, "Please wait...");
        networkTask = new NetworkTask("doctors", getParam(), getActivity());
        networkTask.execute("POST");
        networkTask.setOnTaskFinishedEvent(new NetworkTask.AsyncResponse() {
            @Override
            public void processFinish(boolean output, String message, ProjectDTO projectDTO) {
                ProjectUtils.pauseProgressDialog();
                // The user has left the screen before the reply: there is nothing to show it on.
                if (!isAdded()) {
                    return;
                }
                Log.e("output", String.valueOf(output));
                if (output) {
                    directoryDTO = (DirectoryDTO) projectDTO;
                    // On success the server message is also shown as a toast.
                    ProjectUtils.showToast(getActivity(),message);
                    showData();
                } else {
                    ProjectUtils.pauseProgressDialog();
                    if (message != null && message.length() > 0) {
                        ProjectUtils.showToast(getActivity(), message);
                    } else {
                        ProjectUtils.showToast(getActivity(), temError);
                    }
                }
            }
        });
    }


    public ContentValues getParam() {
        ContentValues values = new ContentValues();
        values.put("subcat_id", id);
        values.put("start", ""+page);
        values.put("length", ""+length);

        // Logged-in users send the stored user's id; otherwise user_id is an empty string.
        if (isLogin){
            values.put("user_id", prefrence.getUserDTO("user_dto_list").getData().getUser_id());
        }else {
            values.put("user_id", "");
        }

        Log.e("ValUeD", values.toString());

        return values;
    }

    /**
     * Builds a new adapter over the response list. Each call replaces rvViewDoctor's scroll
     * listener with a new one.
     */
    public void showData() {
        dataArrayList = new ArrayList<>();
        dataArrayList = directoryDTO.getData();
        adapterDirectory = new AdapterDirectory(directoryDTO.getBase_url(), dataArrayList, getActivity(),this);
        rvViewDoctor.setLayoutManager(linearLayoutManager);
        rvViewDoctor.setAdapter(adapterDirectory);

        // Clearing first keeps repeated showData calls (one per resume) from stacking scroll
        // listeners.
        rvViewDoctor.clearOnScrollListeners();
        rvViewDoctor.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView,newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView,dx,dy);

                // The end is reached when first visible position plus visible count covers the
                // total. For example, with 10 items, 6 visible and the first at 4, 4 + 6 >= 10
                // loads more.
                int visibleItemCount = linearLayoutManager.getChildCount();
                int totalItemCount = linearLayoutManager.getItemCount();
                int pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();

                // Only downward scrolls while nothing is loading can trigger a request. After the
                // last page isLoading stays set, so no more requests happen.
                if (dy > 0)
                {
                    if (isLoading == false)
                    {
                        isLoading = false;
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {

                            // findFirstVisibleItemPosition returns -1 (NO_POSITION) when no item
                            // is laid out; that case loads nothing.
                            if (pastVisiblesItems >= 0) {
                                loadMoreItems();
                            }

                        }
                    }
                }
            }
        });

    }


    /**
     * isLoading is set at once so scroll events during the one-second delay queue no further
     * requests; the Handler posts to the calling thread's looper.
     */
    private void loadMoreItems() {
        page = page + 10;
        length = length + 10;
        isLoading = true;

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                getNewDoctor();
            }
        }, 1000);
    }


    /**
     * Unlike getDoctors it shows no progress dialog, and getParam now carries the advanced start
     * and length.
     */
    private void getNewDoctor() {
        networkTask = new NetworkTask("doctors", getParam(), getActivity());
        networkTask.execute("POST");
        networkTask.setOnTaskFinishedEvent(new NetworkTask.AsyncResponse() {
            @Override
            public void processFinish(boolean output, String message, ProjectDTO projectDTO) {
                ProjectUtils.pauseProgressDialog();
                if (!isAdded()) {
                    return;
                }
                Log.e("output", String.valueOf(output));
                if (output) {
                    isLoading = true;
                    directoryDTO = (DirectoryDTO) projectDTO;


                    // A batch of fewer than 10 rows is taken as the last page; for example, 7 rows
                    // set isLastPage.
                    if (directoryDTO.getData().size() < 10)
                    {
                        isLastPage = true;
                    }
                    addDocTolist(directoryDTO);


                } else {
                    // Clearing the flag lets a later downward scroll request again.
                    isLoading = false;
                    ProjectUtils.pauseProgressDialog();
                    if (message != null && message.length() > 0) {
                        ProjectUtils.showToast(getActivity(), message);
                    } else {
                        ProjectUtils.showToast(getActivity(), temError);
                    }
                }
            }
        });
    }

    /**
     * The rows are appended. When isLastPage is set, a bottom padding of 120 px is applied and
     * isLoading stays set; otherwise isLoading is cleared, so further scrolling can load more.
     */
    private void addDocTolist(DirectoryDTO directoryDTO) {

        // The new rows are appended after the existing ones in dataArrayList.
        dataArrayList.addAll(directoryDTO.getData());
        adapterDirectory.notifyItemRangeChanged(dataArrayList.size(), directoryDTO.getData().size() + 1);
        if (isLastPage)
        {
            // The padding value is in pixels.
            rvViewDoctor.setPadding(0,0,0,120);
        }
        else
        {
            isLoading = false;
        }



    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException when the host is not a Dashboard; onCreateView and onResume
        // both use dashboard.
        dashboard = (Dashboard) activity;
    }
}
