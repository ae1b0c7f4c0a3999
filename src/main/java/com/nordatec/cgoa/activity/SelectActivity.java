/*
 * Lets the user pick people from an organisation tree and hands the picks back through a static
 * listener. Opening the screen requests the group list, and each group becomes a top-level node
 * with parent id "0". Clicking such a group while it has no children yet requests its users, which
 * the String-keyed callback adds under the group whose id it receives as requestCode. Each check
 * change rewrites the result text from all checked non-root nodes. Confirm builds name and id
 * strings from the same nodes, passes them to the listener and closes.
 */
package com.nordatec.cgoa.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nordatec.cgoa.R;
import com.nordatec.cgoa.adapter.SimpleTreeAdapter;
import com.nordatec.cgoa.adapter.TreeListViewAdapter;
import com.nordatec.cgoa.interfaces.OnHttpResponseListener;
import com.nordatec.cgoa.interfaces.OnHttpResponseListener2;
import com.nordatec.cgoa.interfaces.OnNodeSelectListener;
import com.nordatec.cgoa.interfaces.OnTreeNodeCheckedListener;
import com.nordatec.cgoa.interfaces.OnTreeNodeClickListener;
import com.nordatec.cgoa.manager.OnHttpResponseListenerImpl;
import com.nordatec.cgoa.model.DepartmentData;
import com.nordatec.cgoa.model.GroupData;
import com.nordatec.cgoa.model.Node;
import com.nordatec.cgoa.util.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.util.JSON;
import zuo.biao.library.util.Log;

public class SelectActivity extends BaseActivity implements OnHttpResponseListener,OnHttpResponseListener2 {

    int num = 0;
    private ListView mTree;
    private TextView tv_result;
    private Button btn_confirm;
    protected List<Node> mDatas = new ArrayList<>();
    private TreeListViewAdapter mAdapter;
    /**
     * Also defaults to true when the intent has no isMultiple extra. onCreate reads it before
     * initData, which hands it to the adapter.
     */
    private boolean isMultiple=true;
    /**
     * Static, so the listener set by createIntent outlives the intent and is shared by every
     * instance until confirm. A second createIntent before confirm replaces the first caller's
     * listener.
     */
    private  static OnNodeSelectListener onNodeSelectListener;
    private String fieldId;
    /**
     * Builds the launch intent. onCreate reads field and isMultiple back from it.
     */
    public static Intent createIntent(Context context,String field,String ids,boolean isMultiple,OnNodeSelectListener listener){
        Intent intent = new Intent(context, SelectActivity.class);
        intent.putExtra("ids",ids);
        intent.putExtra("field",field);
        intent.putExtra("isMultiple",isMultiple);
        // Must be set before the activity starts; confirm passes the picks to it.
        onNodeSelectListener=listener;
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select);

        Intent intent=getIntent();
        fieldId = intent.getStringExtra("field");
        isMultiple=intent.getBooleanExtra("isMultiple",true);

        // The order matters: initData needs mTree for the adapter, and initEvent needs mAdapter
        // and btn_confirm.
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        tvBaseTitle.setText("发布范围");
        mTree = findViewById(R.id.lv_tree);
        tv_result=findViewById(R.id.tv_result);
        tv_result.setMovementMethod(ScrollingMovementMethod.getInstance());
        btn_confirm=findView(R.id.btn_confirm);

    }
    @Override
    public void initData() {
        // The adapter wraps mDatas, which starts empty; nodes arrive later through addData in the
        // HTTP callbacks.
        mAdapter = new SimpleTreeAdapter(mTree, this, mDatas, 1, R.mipmap.tree_ex, R.mipmap.tree_ec,isMultiple);
        mTree.setAdapter(mAdapter);

        //请求组织结构
        HttpRequest.getListData("zzjg", "", "", "", 1, 0,new OnHttpResponseListenerImpl(this));
    }

    @Override
    public void initEvent() {
        mAdapter.setOnTreeNodeClickListener(new OnTreeNodeClickListener() {
            @Override
            public void onClick(Node node, int position) {
                // Only a top-level group without children loads users, so once its users are
                // added, later clicks don't ask again. A group whose reply is empty gets no
                // children and is asked again on the next click.
                if("0".equals(node.getpId())&&node.getChildren().size()==0){
                    //请求该组下的用户
                    HttpRequest.getGroupUserList(node.getId().toString(), "", node.getId().toString(),SelectActivity.this);
                }
            }
        });
        mAdapter.setOnTreeNodeCheckedListener(new OnTreeNodeCheckedListener() {
            @Override
            public void onClick(Node node, boolean isChecked) {
                // Rebuilds from all nodes on each change; with users A and B checked, the text
                // reads 选中结果：(共2个) followed by A and B on their own lines.
                List<Node> list = mAdapter.getAllNodes();
                StringBuilder sb = new StringBuilder();
                int count=0;
                for (int i=0;i<list.size();i++){
                    if(list.get(i).isChecked()&&!list.get(i).isRoot()){
                        sb.append("\n"+list.get(i).getName());
                        count++;
                    }
                }
                tv_result.setText("选中结果："+"(共"+count+"个)"+sb);
            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Every name and id ends with ';', so users 7 and 9 named A and B give "A;B;" and
                // "U_7;U_9;". With nothing checked, both strings are empty but are still passed.
                List<Node> list = mAdapter.getAllNodes();
                StringBuilder sb = new StringBuilder();
                StringBuilder ids=new StringBuilder();
                for (int i=0;i<list.size();i++){
                    if(list.get(i).isChecked()&&!list.get(i).isRoot()){
                        sb.append(list.get(i).getName()+";");
                        ids.append("U_"+list.get(i).getId()+";");
                    }
                }
                // The listener is gone when the process was restarted; it is let go after use.
                if (onNodeSelectListener != null) {
                    onNodeSelectListener.select(sb.toString(),ids.toString());
                    onNodeSelectListener = null;
                }
                finish();
            }
        });
    }

    /**
     * Joins every checked node, roots included, with commas and drops the last comma before
     * showing a toast; with nothing checked, no toast appears.
     */
    public void clickShow() {
        StringBuilder sb = new StringBuilder();

        List<Node> list = mAdapter.getAllNodes();
        for (int i=0;i<list.size();i++) {
            if (list.get(i).isChecked()) {
                sb.append(list.get(i).getName() + ",");
            }
        }

        String strNodesName = sb.toString();
        if (!TextUtils.isEmpty(strNodesName)) {
            Toast.makeText(this, strNodesName.substring(0, strNodesName.length() - 1), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onHttpSuccess(int requestCode,String resultCode, String resultMsg,String resultData) {
        // Only resultCode "1" counts as success; any other code shows the server message instead.
        if("1".equals(resultCode)){
            List<GroupData> mdata= JSON.parseArray(resultData, GroupData.class);
            List<Node> mlist= new ArrayList<>();
            // A null or empty list adds nothing and shows nothing.
            if(mdata!=null&&mdata.size()>0){
                for(int i=0;i<mdata.size();i++){
                    //id,pid
                    mlist.add(new Node(mdata.get(i).getId(),"0",mdata.get(i).getGroup_name()));
                }
                mAdapter.addData(0, mlist);
            }
        }else{
            showShortToast(resultMsg);
        }
    }

    @Override
    public void onHttpError(int requestCode, Exception exception) {
        showShortToast("请求出错！");
    }

    @Override
    public void onHttpSuccess(String requestCode, String resultCode, String resultMsg, String resultData) {
        if("1".equals(resultCode)){
            List<DepartmentData> mdata= JSON.parseArray(resultData, DepartmentData.class);
            List<Node> mlist= new ArrayList<>();
            if(mdata!=null&&mdata.size()>0){
                for(int i=0;i<mdata.size();i++){
                    //id pid
                    mlist.add(new Node(mdata.get(i).getId(),requestCode,mdata.get(i).getName()));
                }
                mAdapter.addData(0, mlist);
            }
            // Logs the whole node list as JSON under tag qz after each successful reply.
            Log.i("qz",JSON.toJSONString(mAdapter.getAllNodes()));
        }else{
            showShortToast(resultMsg);
        }
    }

    @Override
    public void onHttpError(String requestCode, Exception exception) {
        showShortToast("请求出错！");
    }
}
