/*
 * Fragment that fetches a JSON array with Volley and shows it as a three-column grid through
 * AdsItemAdapter. onCreateView installs an adapter over the still-empty items list and then calls
 * loadGrid. If a network is connected, the request is queued through RequestManager and the
 * response goes to populateGrid, which refills items and installs a fresh adapter. Offline, a
 * toast is shown and the grid stays empty.
 */
package logic.hd.woman.photosuit.customad;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;

import java.util.ArrayList;

import logic.hd.woman.photosuit.R;
import logic.hd.woman.photosuit.adapter.ImageInfo;
import logic.hd.woman.photosuit.adapter.RequestManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabFragment1 extends Fragment {



        private RecyclerView recyclerView;
        /**
         * Endpoint for the grid data, also passed to RequestManager along with the request.
         */
        String url = "https://ads.example/wallpaper/homeads/womanphotosuit/grid.json";
        private ArrayList<ImageInfo> items=new ArrayList<>();

        AdsItemAdapter adapter;
        /**
         * Column count, used both for the initial layout and again after data arrives.
         */
        int  spanCount =3;
        public TabFragment1() {

        }
        public void loadGrid() {
            // Without a connected network no request is queued, and the grid stays empty until
            // loadGrid is called again.
            if (isOnline(getContext())) {
                JsonArrayRequest req = new JsonArrayRequest(url,
                        new Response.Listener<JSONArray>() {

                            @Override
                            public void onResponse(JSONArray response) {
                                populateGrid(response);
                            }
                        }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Errors are only logged, so the grid keeps whatever it showed before.
                        VolleyLog.d("ContentValues", "Error: " + error.getMessage());
                    }
                });

                RequestManager.getInstance(getContext()).addToRequestQueue(req, url);
            } else {
                Toast.makeText(getContext(), "Please check the internet connectivity", Toast.LENGTH_SHORT).show();

            }
        }

        /**
         * Each element needs string fields "icon" (the image loaded) and "url" (the link opened on
         * tap). The list is cleared first, and a malformed element is skipped.
         */
        public void populateGrid(JSONArray response){
            if (items != null){
                items.clear();

            }
            // Example: for three elements where the second has "icon" but no "url",
            // getString("url") throws before add, so only the first and third are added and items
            // has size 2.
            for (int i = 0; i < response.length(); i++) {
                try {
                    JSONObject jsonObject = response.getJSONObject(i);

                    ImageInfo imageInfo = new ImageInfo();
                    imageInfo.setIcon(jsonObject.getString("icon"));
                    imageInfo.setUrl(jsonObject.getString("url"));
                    items.add(imageInfo);
                } catch (JSONException e) {

                    e.printStackTrace();
                    continue;
                }
            }
            // A failure while installing the adapter is swallowed, leaving the earlier adapter and
            // layout in place.
            try {
                // The new adapter wraps the same items list that was just refilled, not a copy.
                adapter = new AdsItemAdapter(getContext(), items);
                recyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
                recyclerView.setAdapter(adapter);
                adapter.notifyItemChanged(0, items.size());
            }catch (Exception e){

            }
        }

        /**
         * Returns true only when an active network exists and reports it is connected.
         * getActiveNetworkInfo is queried twice.
         */
        public boolean isOnline(Context context) {
            ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            if (conMgr.getActiveNetworkInfo() != null
                    && conMgr.getActiveNetworkInfo().isConnected()) {
                return true;
            }
            return false;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View v=inflater.inflate(R.layout.tab_fragment1, container, false);
            recyclerView = (RecyclerView) v.findViewById(R.id.recyclergrid);
            // An adapter is set before data arrives, so RecyclerView has one for its first layout
            // pass.
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
            adapter = new AdsItemAdapter(getContext(), items);
            recyclerView.setAdapter(adapter);
            // Runs after recyclerView is assigned, because populateGrid dereferences it when the
            // response arrives.
            loadGrid();
            return v;
        }
}
