package com.nordatec.cgoa.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.nordatec.cgoa.R;
import com.nordatec.cgoa.activity.AddActivity;
import com.nordatec.cgoa.activity.EditActivity;
import com.nordatec.cgoa.activity.SelectActivity;
import com.nordatec.cgoa.interfaces.OnHttpResponseListener;
import com.nordatec.cgoa.interfaces.OnNodeListener;
import com.nordatec.cgoa.interfaces.OnNodeSelectListener;
import com.nordatec.cgoa.interfaces.OnSelectUserTypeListener;
import com.nordatec.cgoa.manager.OnHttpResponseListenerImpl;
import com.nordatec.cgoa.manager.OnNodeListenerImpl;
import com.nordatec.cgoa.manager.SubmitNode;
import com.nordatec.cgoa.model.DictData;
import com.nordatec.cgoa.model.Field;
import com.nordatec.cgoa.model.GroupData;
import com.nordatec.cgoa.model.Opinion;
import com.nordatec.cgoa.util.HttpRequest;
import com.nordatec.cgoa.util.ScaleUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import zuo.biao.library.util.JSON;
import zuo.biao.library.util.Log;
import zuo.biao.library.util.StringUtil;

public class MakeView {
    private static List<GroupData> selectedGroup = new ArrayList<>();
    /**
     * Picks of the dictionary multi-choice dialog, shared by every dictionary row from both
     * makeView and makeEditView. Each row tap clears it before its request. The confirm button
     * joins whatever it holds, in the order the items were checked.
     */
    private static List<DictData> selectedDict = new ArrayList<>();
    /**
     * Index checked in whichever single-choice dialog is open, shared by dictionary rows and
     * makeSubmitNodeView. Each dialog resets it to 0 before showing and updates it on every item
     * tap. Its confirm button reads it as an index into that same dialog's own item list.
     */
    private static int choice;
    /**
     * Read inside the click listener, not when the row is built, so changing it later also
     * switches rows already on screen between single and multiple picking in SelectActivity.
     */
    public static boolean isMultiple = true;

    /**
     * Heading view: 20sp text, 18dp padding on every side, a fake-bold paint and selectable text
     * so it can be copied. The caller sets the text and adds the view to a parent.
     */
    public static TextView makeTitleView(Context context) {
        TextView tv = new TextView(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(layoutParams);
        tv.setTextSize(20);
        tv.setTextIsSelectable(true);
        tv.setPadding(ScaleUtils.dip2px(context, 18), ScaleUtils.dip2px(context, 18), ScaleUtils.dip2px(context, 18),ScaleUtils.dip2px(context, 18));
        tv.setTextColor(context.getResources().getColor(R.color.black_text));
        // Fake bold thickens the strokes of whatever typeface is in use rather than loading a bold
        // font, so the heading looks bold even on typefaces that have no bold weight.
        TextPaint paint=tv.getPaint();
        paint.setFakeBoldText(true);
        return tv;
    }

    /**
     * Small gray body line: 12sp text, 18dp side padding and only 2dp above and below, so stacked
     * lines sit close together while staying level with the heading's 18dp indent.
     */
    public static TextView makeTextView(Context context) {
        TextView tv = new TextView(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(layoutParams);
        tv.setTextSize(12);
        tv.setTextIsSelectable(true);
        tv.setPadding(ScaleUtils.dip2px(context, 18), ScaleUtils.dip2px(context, 2), ScaleUtils.dip2px(context, 18),ScaleUtils.dip2px(context, 2));
        tv.setTextColor(context.getResources().getColor(R.color.gray_text));
        return tv;
    }

    /**
     * Container for rich content. Only layout, padding and selection are set, so text size and
     * colour stay at the TextView defaults unless the content the caller puts in carries its own
     * styling.
     */
    public static TextView makeHtmlView(Context context) {
        TextView tv = new TextView(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(layoutParams);
        tv.setTextIsSelectable(true);
        tv.setPadding(ScaleUtils.dip2px(context, 18), ScaleUtils.dip2px(context, 10), ScaleUtils.dip2px(context, 18),ScaleUtils.dip2px(context, 4));
        return tv;
    }

    /**
     * Thin gray divider. The height is a literal 1 pixel, not 1dp, so it stays one device pixel
     * thick at every screen density.
     */
    public static View makeLine(Context context) {
        View v = new View(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                1);
        v.setLayoutParams(layoutParams);
        // The cast holds because getLayoutParams returns the LinearLayout.LayoutParams object set
        // just above; the view has no parent yet, so nothing has replaced it. The 18dp side
        // margins line the divider up with the 18dp text padding of the other views.
        LinearLayout.LayoutParams lp= (LinearLayout.LayoutParams) v.getLayoutParams();
        lp.setMargins(ScaleUtils.dip2px(context,18),ScaleUtils.dip2px(context,2),ScaleUtils.dip2px(context,18),ScaleUtils.dip2px(context,2));
        v.setLayoutParams(lp);
        v.setBackgroundColor(context.getResources().getColor(R.color.gray_text));
        return v;
    }

    /**
     * Horizontal row that starts with a gray 12sp label ending in a full-width colon. For example,
     * fieldName "X" gives "X："; a null or empty fieldName gives a fixed fallback label instead.
     * Children the caller adds later line up to the right of the label.
     */
    public static LinearLayout makeFileLayout(Context context, String fieldName) {
        LinearLayout ll = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        ll.setLayoutParams(layoutParams);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        // The margins go onto the params object set just above, which is a
        // LinearLayout.LayoutParams, so the cast holds. They keep the row level with the 18dp
        // indent used elsewhere.
        LinearLayout.LayoutParams lp= (LinearLayout.LayoutParams) ll.getLayoutParams();
        lp.setMargins(ScaleUtils.dip2px(context,18),ScaleUtils.dip2px(context,2),ScaleUtils.dip2px(context,18),ScaleUtils.dip2px(context,2));
        ll.setLayoutParams(lp);
        TextView tv = new TextView(context);
        // The label only wraps its own text, which leaves the rest of the horizontal row free for
        // whatever the caller appends.
        tv.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        tv.setTextSize(12);
        tv.setTextColor(context.getResources().getColor(R.color.gray_text));
        if (!StringUtil.isEmpty(fieldName)) {
            tv.setText(fieldName + "：");
        } else {
            tv.setText("附件：");
        }

        ll.addView(tv);

        return ll;
    }

    /**
     * Same horizontal label row as makeFileLayout. The only difference is the fixed fallback label
     * used when fieldName is null or empty.
     */
    public static LinearLayout makeOpinionLayout(Context context, String fieldName) {
        LinearLayout ll = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        ll.setLayoutParams(layoutParams);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams lp= (LinearLayout.LayoutParams) ll.getLayoutParams();
        lp.setMargins(ScaleUtils.dip2px(context,18),ScaleUtils.dip2px(context,2),ScaleUtils.dip2px(context,18),ScaleUtils.dip2px(context,2));
        ll.setLayoutParams(lp);
        TextView tv = new TextView(context);
        tv.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        tv.setTextSize(12);
        tv.setTextColor(context.getResources().getColor(R.color.gray_text));
        if (!StringUtil.isEmpty(fieldName)) {
            tv.setText(fieldName + "：");
        } else {
            tv.setText("拟办意见：");
        }

        ll.addView(tv);

        return ll;
    }

    /**
     * One blue 12sp entry with no text set. Its LinearLayout params take effect only inside a
     * LinearLayout parent, such as the rows from makeFileLayout. It gets 2dp margins on the left,
     * right and bottom and none on top, so consecutive entries stay close to the label line.
     */
    public static TextView makeFileTextView(Context context) {
        TextView tv = new TextView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(layoutParams);
        LinearLayout.LayoutParams lp= (LinearLayout.LayoutParams) tv.getLayoutParams();
        lp.setMargins(ScaleUtils.dip2px(context,2),ScaleUtils.dip2px(context,0),ScaleUtils.dip2px(context,2),ScaleUtils.dip2px(context,2));
        tv.setLayoutParams(lp);
        tv.setTextColor(context.getResources().getColor(R.color.blue_text));
        tv.setTextSize(12);
        return tv;
    }

    /**
     * Builds one row for a new record: an 80dp label on the left, an arrow icon on the right and
     * the value view between them. Every text change of the value view is stored in dataMap under
     * the lower-cased field key, except on attachment rows (inputtype 37). Selector and dictionary
     * picks add extra keys ending in "_id" or "_value". The RelativeLayout is returned without a
     * parent.
     */
    public static View makeView(Context context, Field field, Map dataMap) {
        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeParams.setMargins(0, ScaleUtils.dip2px(context, 2), 0, 0);
        relativeLayout.setPadding(ScaleUtils.dip2px(context, 18), ScaleUtils.dip2px(context, 6), ScaleUtils.dip2px(context, 18), ScaleUtils.dip2px(context, 6));
        relativeLayout.setLayoutParams(relativeParams);
        TextView tv = new TextView(context);
        tv.setTextColor(context.getResources().getColor(R.color.black_text));
        tv.setTextSize(14);
        // The label's id is what the value view's RIGHT_OF rule points to. RelativeLayout resolves
        // these ids among the row's own children only, so every row can reuse view_1 and view_2.
        tv.setId(R.id.view_1);
        tv.setWidth(ScaleUtils.dip2px(context, 80));
        tv.setText(field.getFieldName());
        RelativeLayout.LayoutParams textLayout = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        textLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        textLayout.addRule(RelativeLayout.CENTER_VERTICAL);
        relativeLayout.addView(tv, textLayout);

        // Arrow hint at the right edge. Rows that are typed into hide it with INVISIBLE rather
        // than GONE, so it keeps its space and the value column ends at the same place in every
        // row.
        final ImageView imgView = new ImageView(context);
        imgView.setId(R.id.view_2);
        imgView.setBackground(context.getResources().getDrawable(R.drawable.forward2_light));
        RelativeLayout.LayoutParams imageViewLayout = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        imageViewLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        imageViewLayout.addRule(RelativeLayout.CENTER_VERTICAL);
        relativeLayout.addView(imgView, imageViewLayout);

        //根据不同的类型写页面
        final TextView view1;
        // Only text, number and multi-line types (1, 4, 20, 42) get an EditText the user can type
        // into. Every other type uses a plain TextView, which is filled by a picker, a dialog or
        // SelectActivity.
        if (field.getInputtype() == 1 || field.getInputtype() == 4 || field.getInputtype() == 20 || field.getInputtype() == 42) {
            view1 = new EditText(context);
        } else {
            view1 = new TextView(context);
        }
        view1.setTextSize(14);
        view1.setTextColor(context.getResources().getColor(R.color.gray_text));
        // Removing the background drops the EditText underline, so typed values and picked values
        // look alike.
        view1.setBackground(null);
        // The watcher is registered before any text is set, so the default value set below already
        // reaches dataMap.
        view1.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // When the text becomes empty, the hint shows the field name. The hint is set only
                // on a change that leaves the text empty, so a row that starts empty and is never
                // touched shows no hint.
                if (charSequence.length() < 1) {
                    view1.setHint("请输入" + field.getFieldName());
                }
                // Attachment rows are skipped, so clearing their display with setText("") in case
                // 37 writes nothing. For every other type, the key is the field key in lower case.
                // For example, field key "Title" with typed text "abc" gives the dataMap entry
                // "title" -> "abc".
                if (field.getInputtype() != 37) {
                    dataMap.put(field.getField().toLowerCase(), charSequence);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // A null default leaves the view empty. A non-null default goes through the watcher, so
        // hidden rows still put their default value into dataMap.
        if (field.getDefaultvalue() != null) {
            view1.setText(field.getDefaultvalue());
        }
        RelativeLayout.LayoutParams etLayout = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Anchoring the value view between the label and the icon keeps long values from running
        // under either of them.
        etLayout.addRule(RelativeLayout.RIGHT_OF, R.id.view_1);
        etLayout.addRule(RelativeLayout.LEFT_OF, R.id.view_2);
        etLayout.addRule(RelativeLayout.CENTER_VERTICAL);
        relativeLayout.addView(view1, etLayout);
        // A value of 1 makes the row read-only. The click listener that the switch below attaches
        // is removed again after it.
        if (field.getAllownewvalue() == 1) {
            imgView.setVisibility(View.INVISIBLE);
            // Disabling the value view also stops typing on the EditText types, so the row shows
            // its default value only.
            view1.setEnabled(false);
        }
        // Any field key containing an underscore hides the whole row with GONE, which also frees
        // its space in the layout. Its watcher and default value still feed dataMap.
        if (field.getField().contains("_")) {
            relativeLayout.setVisibility(View.GONE);
        }
        // An inputtype without a case here keeps a non-editable TextView with no click action,
        // showing only its default value.
        switch (field.getInputtype()) {
            case 1://文本
                // Plain text needs no picker, so the arrow is hidden.
                imgView.setVisibility(View.INVISIBLE);
                break;
            case 3://日期
                // The value view cannot take focus; tapping the row and using the picker is the
                // only way to set the date.
                view1.setFocusable(false);
                relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A new picker is built on every tap. The chosen date is shown as a
                        // four-digit year, then month and day, joined by hyphens, and the watcher
                        // copies that string into dataMap under the field key.
                        TimePickerView pvTime = new TimePickerBuilder(context, new OnTimeSelectListener() {
                            @Override
                            public void onTimeSelect(Date date, View v) {//选中事件回调
                                // SimpleDateFormat uses the device's default time zone and locale,
                                // so the text is the local calendar day of the picked moment.
                                view1.setText(new SimpleDateFormat("yyyy-MM-dd").format(date));
                            }
                        })
                                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                                    @Override
                                    public void onTimeSelectChanged(Date date) {
                                        Log.i("pvTime", "onTimeSelectChanged");
                                    }
                                })

                                .setType(new boolean[]{true, true, true, false, false, false})
                                .isDialog(true)
                                .addOnCancelClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Log.i("pvTime", "onCancelClickListener");
                                    }
                                })

                                .setItemVisibleCount(5)
                                .setLineSpacingMultiplier(2.0f)
                                .isAlphaGradient(true)
                                .build();
                        // The six flags passed to setType turn on the year, month and day wheels
                        // and turn off hour, minute and second. isDialog shows the picker as a
                        // dialog over the form, with five visible items per wheel.
                        pvTime.show();
                    }
                });
                break;
            case 4:
                // Type 4 is typed like plain text, so the arrow is hidden as well.
                imgView.setVisibility(View.INVISIBLE);
                break;
            case 5://选择
                // The value view is not focusable. Tapping the row opens SelectActivity for this
                // field key, and the listener passed into createIntent receives the picked names
                // and ids.
                view1.setFocusable(false);
                relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        context.startActivity(SelectActivity.createIntent(context, field.getField(), "", true, new OnNodeSelectListener() {
                            @Override
                            public void select(String names, String ids) {
                                // setText fires the watcher first, which stores the names under
                                // the plain key. The two puts then store the ids under key + "_id"
                                // and store the names again as a String. For example, key "Dept"
                                // gives "dept_id" -> ids and "dept" -> names.
                                view1.setText(names);
                                dataMap.put(field.getField().toLowerCase() + "_id", ids);
                                dataMap.put(field.getField().toLowerCase(), names);
                            }
                        }));
                    }
                });

                break;
            case 7://时间
                // Same picker setup as the date case, but all six wheels are on, so the user picks
                // down to the second.
                view1.setFocusable(false);
                relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TimePickerView pvTime = new TimePickerBuilder(context, new OnTimeSelectListener() {
                            @Override
                            public void onTimeSelect(Date date, View v) {//选中事件回调
                                // HH is the 24-hour clock, so afternoon hours appear as 12 to 23
                                // with no AM/PM marker in the stored text.
                                view1.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date));
                            }
                        })
                                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                                    @Override
                                    public void onTimeSelectChanged(Date date) {
                                        Log.i("pvTime", "onTimeSelectChanged");
                                    }
                                })

                                .setType(new boolean[]{true, true, true, true, true, true})
                                .isDialog(true)
                                .addOnCancelClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Log.i("pvTime", "onCancelClickListener");
                                    }
                                })

                                .setItemVisibleCount(5)
                                .setLineSpacingMultiplier(2.0f)
                                .isAlphaGradient(true)
                                .build();
                        pvTime.show();
                    }
                });
                break;
            case 9://字典
                // Dictionary rows load their options from the server on every tap, using
                // field.getDictid(). The value view is not focusable, so the dialog is the only
                // way to set it.
                view1.setFocusable(false);
                relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clearing here, before the request, starts each multi-choice dialog with
                        // no picks. Picks from a dialog dismissed without confirming stay in the
                        // list until the next dictionary tap.
                        selectedDict.clear();
                        // 0 is passed along with the dictionary id, and the callbacks below are
                        // handed over wrapped in OnHttpResponseListenerImpl.
                        HttpRequest.getDictList(field.getDictid(), 0, new OnHttpResponseListenerImpl(new OnHttpResponseListener() {
                            @Override
                            public void onHttpSuccess(int requestCode, String resultCode, String resultMsg, String resultData) {
                                // Only result code "1" can open a dialog; any other code shows the
                                // server message as a toast. A success that parses to a null or
                                // empty list shows nothing at all.
                                if ("1".equals(resultCode)) {
                                    List<DictData> dictDataList = JSON.parseArray(resultData, DictData.class);
                                    if (dictDataList != null && dictDataList.size() > 0) {
                                        String[] items = new String[dictDataList.size()];
                                        // A new boolean array is all false, so every item in the
                                        // multi-choice dialog starts unchecked.
                                        boolean[] initchoices = new boolean[dictDataList.size()];
                                        for (int i = 0; i < dictDataList.size(); i++) {
                                            items[i] = dictDataList.get(i).getDictname();
                                            initchoices[0] = false;
                                        }

                                        // A selecttype of 1 gives the multi-choice dialog; any
                                        // other value gives a single-choice dialog.
                                        if (field.getSelecttype() == 1) {
                                            AlertDialog.Builder multChoiceDialog = new AlertDialog.Builder(context);
                                            multChoiceDialog.setTitle("请选择");
                                            // Checking an item adds its DictData to selectedDict
                                            // and unchecking removes it. The list therefore keeps
                                            // the order in which items were checked, not the
                                            // dictionary order.
                                            multChoiceDialog.setMultiChoiceItems(items, initchoices, new DialogInterface.OnMultiChoiceClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                                                    if (isChecked)
                                                        selectedDict.add(dictDataList.get(which));
                                                    else
                                                        selectedDict.remove(dictDataList.get(which));
                                                }
                                            });
                                            multChoiceDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Each pick adds its name and its value, each
                                                    // followed by ";". For example, checking B (value 2)
                                                    // and then A (value 1) gives display "B;A;" and
                                                    // value "2;1;". Confirming with nothing checked
                                                    // gives two empty strings.
                                                    StringBuilder dictName = new StringBuilder();
                                                    StringBuilder dictValue = new StringBuilder();
                                                    for (int i = 0; i < selectedDict.size(); i++) {
                                                        dictName.append(selectedDict.get(i).getDictname() + ";");
                                                        dictValue.append(selectedDict.get(i).getDictvalue() + ";");
                                                    }
                                                    // The joined names reach the plain key through the
                                                    // watcher. The joined values are stored separately
                                                    // under key + "_value", as the StringBuilder itself.
                                                    view1.setText(dictName);
                                                    dataMap.put(field.getField().toLowerCase() + "_value", dictValue);
                                                }
                                            });
                                            multChoiceDialog.show();
                                        } else {
                                            // the dialog starts with the first item checked
                                            choice = 0;
                                            // The dialog preselects index 0, the value choice was
                                            // just reset to, so confirming without tapping an item
                                            // picks the first entry.
                                            AlertDialog.Builder singleChoiceDialog = new AlertDialog.Builder(context);
                                            singleChoiceDialog.setTitle("请选择");
                                            singleChoiceDialog.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Tapping an item only records its index; nothing is
                                                    // shown or stored until the confirm button is
                                                    // pressed.
                                                    choice = which;
                                                }
                                            });
                                            singleChoiceDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // items and dictDataList were filled in the same
                                                    // loop and share indexes, so the name shown and the
                                                    // dictvalue stored under key + "_value" always
                                                    // belong to the same entry.
                                                    if (choice != -1) {
                                                        view1.setText(items[choice]);
                                                        dataMap.put(field.getField().toLowerCase() + "_value", dictDataList.get(choice).getDictvalue());
                                                    }
                                                }
                                            });
                                            singleChoiceDialog.show();
                                        }
                                    }
                                } else {
                                    Toast.makeText(context, resultMsg, Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onHttpError(int requestCode, Exception e) {
                                // A failed request shows a generic error toast and leaves the row
                                // and dataMap as they were.
                                Toast.makeText(context, "请求出错！", Toast.LENGTH_SHORT).show();
                            }
                        }));
                    }
                });
                break;
            case 20://数字
                // TYPE_CLASS_NUMBER with no variation flags brings up a digits-only keyboard,
                // without a sign or a decimal point.
                view1.setInputType(InputType.TYPE_CLASS_NUMBER);
                imgView.setVisibility(View.INVISIBLE);
                break;
            case 37://附件
                // Attachment rows carry two views that can be found by fixed ids: a hidden
                // TextView holding the raw field key under view_37_id, and the value view under
                // view_37.
                final TextView tvId = new TextView(context);
                tvId.setText(field.getField());
                tvId.setVisibility(View.GONE);
                tvId.setId(R.id.view_37_id);
                // The hidden view reuses the label's layout params object. Because it is GONE, it
                // takes no space in the row.
                relativeLayout.addView(tvId, textLayout);

                view1.setId(R.id.view_37);
                // The display starts empty with a hint. The watcher skips type 37, so this setText
                // adds nothing to dataMap.
                view1.setText("");
                view1.setHint("请选择附件");
                relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                        // The result comes back to the hosting activity with request code 1. The
                        // cast requires the context to be an AddActivity; any other context throws
                        // ClassCastException on tap.
                        intent.setType("*/*");
                        ((AddActivity) context).startActivityForResult(intent, 1);
                    }
                });

                break;
            case 42://多行输入
                imgView.setVisibility(View.INVISIBLE);
                // A fixed 100dp height gives the value view room for several lines of typed text.
                view1.setHeight(ScaleUtils.dip2px(context, 100));
                break;
        }
        if (field.getAllownewvalue() == 1) {
            relativeLayout.setOnClickListener(null);
        }

        return relativeLayout;
    }

    /**
     * Builds a row for an existing record with the same layout as makeView. The value starts from
     * dataObject's entry under the lower-cased field key, and the field default is used only when
     * that entry is empty. Type 11 lists saved opinions. Only rows whose allownewvalue is 777 stay
     * editable; every other row is locked after the switch. Attachment rows here do write their
     * text to dataMap, and their picker expects an EditActivity.
     */
    public static View makeEditView(Context context, Field field, Map dataMap, JSONObject dataObject) {
        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeParams.setMargins(0, ScaleUtils.dip2px(context, 2), 0, 0);
        relativeLayout.setPadding(ScaleUtils.dip2px(context, 18), ScaleUtils.dip2px(context, 6), ScaleUtils.dip2px(context, 18), ScaleUtils.dip2px(context, 6));
        relativeLayout.setLayoutParams(relativeParams);
        TextView tv = new TextView(context);
        tv.setTextColor(context.getResources().getColor(R.color.black_text));
        tv.setTextSize(14);
        tv.setId(R.id.view_1);
        tv.setWidth(ScaleUtils.dip2px(context, 80));
        tv.setText(field.getFieldName());
        RelativeLayout.LayoutParams textLayout = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        textLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        textLayout.addRule(RelativeLayout.CENTER_VERTICAL);
        relativeLayout.addView(tv, textLayout);

        ImageView imgView = new ImageView(context);
        imgView.setId(R.id.view_2);
        imgView.setBackground(context.getResources().getDrawable(R.drawable.forward2_light));
        RelativeLayout.LayoutParams imageViewLayout = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        imageViewLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        imageViewLayout.addRule(RelativeLayout.CENTER_VERTICAL);
        relativeLayout.addView(imgView, imageViewLayout);

        //根据不同的类型写页面
        final TextView view1;
        // Compared with makeView, types 10 to 14 and 21 also get an EditText, so they can be typed
        // into when the row is editable.
        if (field.getInputtype() == 1 || field.getInputtype() == 4 || field.getInputtype() == 10 || field.getInputtype() == 11 || field.getInputtype() == 12 || field.getInputtype() == 13 || field.getInputtype() == 14 || field.getInputtype() == 20 || field.getInputtype() == 21 || field.getInputtype() == 42) {
            view1 = new EditText(context);
        } else {
            view1 = new TextView(context);
        }
        view1.setTextSize(14);
        view1.setTextColor(context.getResources().getColor(R.color.gray_text));
        view1.setBackground(null);
        // The watcher is registered before the saved value is set, so simply loading the record
        // fills dataMap with every field's current text, hidden rows included.
        view1.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Only editable rows get the hint, so it is set only when allownewvalue is 777.
                if (charSequence.length() < 1 && field.getAllownewvalue() == 777) {
                    view1.setHint("请输入" + field.getFieldName());
                }
                // No type is excluded here. On an attachment row, the saved value is stored first
                // and then replaced by the empty text set in case 37.
                dataMap.put(field.getField().toLowerCase(), charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // fastjson's getString returns null for a missing key, and TextView.setText(null) shows
        // empty text, so a missing value falls through to the default check below.
        view1.setText(dataObject.getString(field.getField().toLowerCase()));
        if (field.getDefaultvalue() != null) {
            // The default applies only when the loaded text is empty. For example, saved "" with
            // default "x" shows "x", while saved "y" keeps "y".
            if (StringUtil.isEmpty(view1.getText().toString())) {
                view1.setText(field.getDefaultvalue());
            }
        }
        RelativeLayout.LayoutParams etLayout = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        etLayout.addRule(RelativeLayout.RIGHT_OF, R.id.view_1);
        etLayout.addRule(RelativeLayout.LEFT_OF, R.id.view_2);
        etLayout.addRule(RelativeLayout.CENTER_VERTICAL);
        relativeLayout.addView(view1, etLayout);
        // As in makeView, a field key with an underscore hides the row, but its loaded value still
        // reaches dataMap through the watcher.
        if (field.getField().contains("_")) {
            relativeLayout.setVisibility(View.GONE);
        }
        // The cases mirror makeView except for the opinion list (11) and the activity used for
        // attachments. None of them reads allownewvalue; the lock is applied after the switch.
        switch (field.getInputtype()) {
            case 1://文本
                imgView.setVisibility(View.INVISIBLE);
                break;
            case 3://日期
                // The value view cannot take focus. A picked date replaces the loaded text and
                // reaches dataMap through the watcher.
                view1.setFocusable(false);
                relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TimePickerView pvTime = new TimePickerBuilder(context, new OnTimeSelectListener() {
                            @Override
                            public void onTimeSelect(Date date, View v) {//选中事件回调
                                view1.setText(new SimpleDateFormat("yyyy-MM-dd").format(date));
                            }
                        })
                                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                                    @Override
                                    public void onTimeSelectChanged(Date date) {
                                        Log.i("pvTime", "onTimeSelectChanged");
                                    }
                                })

                                .setType(new boolean[]{true, true, true, false, false, false})
                                .isDialog(true)
                                .addOnCancelClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Log.i("pvTime", "onCancelClickListener");
                                    }
                                })

                                .setItemVisibleCount(5)
                                .setLineSpacingMultiplier(2.0f)
                                .isAlphaGradient(true)
                                .build();
                        pvTime.show();
                    }
                });
                break;
            case 4:
                imgView.setVisibility(View.INVISIBLE);
                break;
            case 5://选择
                view1.setFocusable(false);
                relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        context.startActivity(SelectActivity.createIntent(context, field.getField(), "", true, new OnNodeSelectListener() {
                            @Override
                            public void select(String names, String ids) {
                                // Same key scheme as makeView: the names go under the plain key
                                // and the ids under key + "_id".
                                view1.setText(names);
                                dataMap.put(field.getField().toLowerCase() + "_id", ids);
                                dataMap.put(field.getField().toLowerCase(), names);
                            }
                        }));
                    }
                });
                break;
            case 7://时间
                view1.setFocusable(false);
                relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TimePickerView pvTime = new TimePickerBuilder(context, new OnTimeSelectListener() {
                            @Override
                            public void onTimeSelect(Date date, View v) {//选中事件回调
                                // The new date-time text replaces the loaded value, and the
                                // watcher writes it into dataMap under the field key.
                                view1.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date));
                            }
                        })
                                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                                    @Override
                                    public void onTimeSelectChanged(Date date) {
                                        Log.i("pvTime", "onTimeSelectChanged");
                                    }
                                })

                                .setType(new boolean[]{true, true, true, true, true, true})
                                .isDialog(true)
                                .addOnCancelClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Log.i("pvTime", "onCancelClickListener");
                                    }
                                })

                                .setItemVisibleCount(5)
                                .setLineSpacingMultiplier(2.0f)
                                .isAlphaGradient(true)
                                .build();
                        pvTime.show();
                    }
                });
                break;
            case 9://字典
                view1.setFocusable(false);
                relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The list is shared with makeView's dictionary rows. Clearing it on each
                        // tap keeps picks from another row out of this dialog.
                        selectedDict.clear();
                        HttpRequest.getDictList(field.getDictid(), 0, new OnHttpResponseListenerImpl(new OnHttpResponseListener() {
                            @Override
                            public void onHttpSuccess(int requestCode, String resultCode, String resultMsg, String resultData) {
                                // The dialogs ignore the loaded text. The multi-choice dialog
                                // starts with nothing checked and the single-choice dialog with
                                // the first item.
                                if ("1".equals(resultCode)) {
                                    List<DictData> dictDataList = JSON.parseArray(resultData, DictData.class);
                                    if (dictDataList != null && dictDataList.size() > 0) {
                                        String[] items = new String[dictDataList.size()];
                                        boolean[] initchoices = new boolean[dictDataList.size()];
                                        for (int i = 0; i < dictDataList.size(); i++) {
                                            items[i] = dictDataList.get(i).getDictname();
                                            initchoices[0] = false;
                                        }

                                        if (field.getSelecttype() == 1) {
                                            AlertDialog.Builder multChoiceDialog = new AlertDialog.Builder(context);
                                            multChoiceDialog.setTitle("请选择");
                                            multChoiceDialog.setMultiChoiceItems(items, initchoices, new DialogInterface.OnMultiChoiceClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                                                    if (isChecked)
                                                        selectedDict.add(dictDataList.get(which));
                                                    else
                                                        selectedDict.remove(dictDataList.get(which));
                                                }
                                            });
                                            multChoiceDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    StringBuilder dictName = new StringBuilder();
                                                    StringBuilder dictValue = new StringBuilder();
                                                    for (int i = 0; i < selectedDict.size(); i++) {
                                                        dictName.append(selectedDict.get(i).getDictname() + ";");
                                                        dictValue.append(selectedDict.get(i).getDictvalue() + ";");
                                                    }
                                                    view1.setText(dictName);
                                                    // Only the new selection is kept under key +
                                                    // "_value". Confirming with nothing checked stores
                                                    // an empty value and empties the display.
                                                    dataMap.put(field.getField().toLowerCase() + "_value", dictValue);
                                                }
                                            });
                                            multChoiceDialog.show();
                                        } else {
                                            // the dialog starts with the first item checked
                                            choice = 0;
                                            AlertDialog.Builder singleChoiceDialog = new AlertDialog.Builder(context);
                                            singleChoiceDialog.setTitle("请选择");
                                            singleChoiceDialog.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    choice = which;
                                                }
                                            });
                                            singleChoiceDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    if (choice != -1) {
                                                        view1.setText(items[choice]);
                                                        // items[choice] and dictDataList.get(choice) name
                                                        // the same entry, exactly as in makeView.
                                                        dataMap.put(field.getField().toLowerCase() + "_value", dictDataList.get(choice).getDictvalue());
                                                    }
                                                }
                                            });
                                            singleChoiceDialog.show();
                                        }
                                    }
                                } else {
                                    Toast.makeText(context, resultMsg, Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onHttpError(int requestCode, Exception e) {
                                Toast.makeText(context, "请求出错！", Toast.LENGTH_SHORT).show();
                            }
                        }));
                    }
                });
                break;
            case 11://意见
                // Opinion rows are read-only history: the arrow is hidden, and the saved field
                // value is parsed as a JSON array of Opinion records.
                imgView.setVisibility(View.INVISIBLE);
                // The raw JSON string is read from dataObject again, because the view at this
                // point still holds the unformatted loaded text.
                String opinion = dataObject.getString(field.getField().toLowerCase());
                if (!StringUtil.isEmpty(opinion)) {
                    List<Opinion> lists = JSON.parseArray(opinion, Opinion.class);
                    StringBuilder sb = new StringBuilder();
                    // Each opinion adds one line made of a newline, the opinion text, four spaces,
                    // "--", the user name, a space and the save time, so the text begins with a
                    // line break. A null parse result adds nothing.
                    for (int i = 0; lists != null && i < lists.size(); i++) {
                        sb.append("\n" + lists.get(i).getOpiniontext() + "    --" + lists.get(i).getUsername() + " " + lists.get(i).getSavetime());
                    }
                    // setText fires the watcher, so dataMap ends up holding this formatted text
                    // under the field key, not the JSON string loaded earlier.
                    view1.setText(sb);
                }
                break;
            case 20://数字
                view1.setInputType(InputType.TYPE_CLASS_NUMBER);
                imgView.setVisibility(View.INVISIBLE);
                break;
            case 37://附件
                // Same hidden key view and the same fixed ids as makeView's attachment row.
                final TextView tvId = new TextView(context);
                tvId.setText(field.getField());
                tvId.setVisibility(View.GONE);
                tvId.setId(R.id.view_37_id);
                relativeLayout.addView(tvId, textLayout);

                view1.setId(R.id.view_37);
                view1.setText("");
                view1.setHint("请选择附件");
                relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                        // Here the cast requires the context to be an EditActivity, which receives
                        // the picked documents with request code 1.
                        intent.setType("*/*");
                        ((EditActivity) context).startActivityForResult(intent, 1);
                    }
                });

                break;
            case 42://多行输入
                imgView.setVisibility(View.INVISIBLE);
                view1.setHeight(ScaleUtils.dip2px(context, 100));
                break;
        }
        // Any allownewvalue other than 777 locks the row: the arrow hides and the value view is
        // disabled. This comes after the switch because setOnClickListener also makes a view
        // clickable, so setClickable(false) has to follow to undo that. The listener itself stays
        // attached.
        if (field.getAllownewvalue() != 777) {
            imgView.setVisibility(View.INVISIBLE);
            view1.setEnabled(false);
            relativeLayout.setClickable(false);
        }
        return relativeLayout;
    }

    /**
     * Builds the row for choosing the next workflow step. Each tap calls HttpRequest.flowSubmit
     * with flowId and dataId, passing empty strings and 0 for the other arguments. It parses the
     * returned nodes and shows them in a single-choice dialog titled with the server message.
     * Confirming shows the node name and passes the chosen SubmitNode to onSelectUserTypeListener;
     * nothing is written to a data map.
     */
    public static View makeSubmitNodeView(final Context context, String flowId, String dataId, OnSelectUserTypeListener onSelectUserTypeListener) {
        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeParams.setMargins(0, ScaleUtils.dip2px(context, 2), 0, 0);
        relativeLayout.setPadding(ScaleUtils.dip2px(context, 18), ScaleUtils.dip2px(context, 6), ScaleUtils.dip2px(context, 18), ScaleUtils.dip2px(context, 6));
        relativeLayout.setLayoutParams(relativeParams);
        TextView tv = new TextView(context);
        tv.setTextColor(context.getResources().getColor(R.color.black_text));
        tv.setTextSize(14);
        tv.setId(R.id.view_1);
        tv.setWidth(ScaleUtils.dip2px(context, 80));
        tv.setText("下一环节");
        RelativeLayout.LayoutParams textLayout = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        textLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        textLayout.addRule(RelativeLayout.CENTER_VERTICAL);
        relativeLayout.addView(tv, textLayout);

        ImageView imgView = new ImageView(context);
        imgView.setId(R.id.view_2);
        imgView.setBackground(context.getResources().getDrawable(R.drawable.forward2_light));
        RelativeLayout.LayoutParams imageViewLayout = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        imageViewLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        imageViewLayout.addRule(RelativeLayout.CENTER_VERTICAL);
        relativeLayout.addView(imgView, imageViewLayout);

        // A plain TextView that is not focusable, so only the dialog's confirm button changes its
        // text.
        final TextView et = new TextView(context);
        et.setTextSize(14);
        et.setTextColor(context.getResources().getColor(R.color.gray_text));
        et.setBackground(null);
        et.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The hint appears only after a change leaves the text empty, not when the row
                // first appears.
                if (charSequence.length() < 1) {
                    et.setHint("请选择下一环节");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        et.setFocusable(false);
        RelativeLayout.LayoutParams etLayout = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        etLayout.addRule(RelativeLayout.RIGHT_OF, R.id.view_1);
        etLayout.addRule(RelativeLayout.LEFT_OF, R.id.view_2);
        etLayout.addRule(RelativeLayout.CENTER_VERTICAL);
        relativeLayout.addView(et, etLayout);

        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new request runs on every tap, so the choices come from the server each time
                // the row is tapped.
                HttpRequest.flowSubmit(flowId, dataId, "", "", "", "", 0, new OnNodeListenerImpl(new OnNodeListener() {
                    @Override
                    public void onHttpSuccess(int requestCode, String returnCode, String returnMsg, String node) {
                        // No result code is checked here. Any non-empty node list opens the
                        // dialog; a null or empty list shows returnMsg as a toast.
                        final List<SubmitNode> submitNodeList = JSON.parseArray(node, SubmitNode.class);
                        if (submitNodeList != null && submitNodeList.size() > 0) {
                            String[] items = new String[submitNodeList.size()];
                            boolean[] initchoices = new boolean[submitNodeList.size()];
                            for (int i = 0; i < submitNodeList.size(); i++) {
                                items[i] = submitNodeList.get(i).getNodeName();
                                initchoices[0] = false;
                            }

                            // the dialog starts with the first item checked
                            choice = 0;
                            // The shared choice was reset to 0 just before this, and the dialog
                            // preselects index 0 to match, so confirming at once picks the first
                            // node.
                            AlertDialog.Builder singleChoiceDialog = new AlertDialog.Builder(context);
                            singleChoiceDialog.setTitle(returnMsg);
                            singleChoiceDialog.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    choice = which;
                                }
                            });
                            singleChoiceDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (choice != -1) {
                                        // items and submitNodeList were filled in the same loop
                                        // and share indexes, so the shown name and the SubmitNode
                                        // passed on describe the same node.
                                        et.setText(items[choice]);
                                        onSelectUserTypeListener.onChoose(submitNodeList.get(choice));
                                    }
                                }
                            });
                            singleChoiceDialog.show();
                        } else {
                            Toast.makeText(context, returnMsg, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onHttpError(int requestCode, Exception e) {
                        // A failed request only shows a generic toast; the row keeps its previous
                        // text and the listener is not called.
                        Toast.makeText(context, "请求出错！", Toast.LENGTH_SHORT).show();
                    }
                }));
            }
        });
        return relativeLayout;
    }

    /**
     * Builds a selection row, adds it to ll_frame itself, and returns the value TextView so the
     * caller can read or reset the picked names later. Tapping opens SelectActivity with an empty
     * field key, in single or multiple mode depending on isMultiple at that moment. Each pick is
     * shown in the row and forwarded to onNodeSelectListener.
     */
    public static TextView makeUserSelectView(final Context context, LinearLayout ll_frame, final OnNodeSelectListener onNodeSelectListener) {
        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeParams.setMargins(0, ScaleUtils.dip2px(context, 2), 0, 0);
        relativeLayout.setPadding(ScaleUtils.dip2px(context, 18), ScaleUtils.dip2px(context, 6), ScaleUtils.dip2px(context, 18), ScaleUtils.dip2px(context, 6));
        relativeLayout.setLayoutParams(relativeParams);
        TextView tv = new TextView(context);
        tv.setTextColor(context.getResources().getColor(R.color.black_text));
        tv.setTextSize(14);
        tv.setId(R.id.view_1);
        tv.setWidth(ScaleUtils.dip2px(context, 80));
        tv.setText("办理人");
        RelativeLayout.LayoutParams textLayout = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        textLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        textLayout.addRule(RelativeLayout.CENTER_VERTICAL);
        relativeLayout.addView(tv, textLayout);

        ImageView imgView = new ImageView(context);
        imgView.setId(R.id.view_2);
        imgView.setBackground(context.getResources().getDrawable(R.drawable.forward2_light));
        RelativeLayout.LayoutParams imageViewLayout = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        imageViewLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        imageViewLayout.addRule(RelativeLayout.CENTER_VERTICAL);
        relativeLayout.addView(imgView, imageViewLayout);

        final TextView et = new TextView(context);
        et.setTextSize(14);
        et.setTextColor(context.getResources().getColor(R.color.gray_text));
        et.setBackground(null);
        et.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The hint is set only when the text changes to empty, so it does not show when
                // the row first appears.
                if (charSequence.length() < 1) {
                    et.setHint("请选择办理人");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        RelativeLayout.LayoutParams etLayout = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        etLayout.addRule(RelativeLayout.RIGHT_OF, R.id.view_1);
        etLayout.addRule(RelativeLayout.LEFT_OF, R.id.view_2);
        etLayout.addRule(RelativeLayout.CENTER_VERTICAL);
        relativeLayout.addView(et, etLayout);

        // Not focusable, so only a pick returned from SelectActivity can change the text.
        et.setFocusable(false);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isMultiple is read here, at tap time, so the mode follows the static flag's
                // current value rather than its value when the row was built.
                context.startActivity(SelectActivity.createIntent(context, "", "", isMultiple, new OnNodeSelectListener() {
                    @Override
                    public void select(String names, String ids) {
                        // The row shows the names first, then the same names and ids go to the
                        // caller's listener. Nothing is written to a data map here.
                        et.setText(names);
                        onNodeSelectListener.select(names, ids);
                    }
                }));
            }
        });
        // The row is attached here, before returning, so each call adds one more row to ll_frame.
        ll_frame.addView(relativeLayout);

        return et;
    }

    /**
     * Builds the same row as makeUserSelectView, with the same label, hint, SelectActivity call
     * and listener forwarding. It likewise attaches the row to ll_frame and returns the value
     * view.
     */
    public static TextView makeUserSelectView2(final Context context, LinearLayout ll_frame, final OnNodeSelectListener onNodeSelectListener) {
        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeParams.setMargins(0, ScaleUtils.dip2px(context, 2), 0, 0);
        relativeLayout.setPadding(ScaleUtils.dip2px(context, 18), ScaleUtils.dip2px(context, 6), ScaleUtils.dip2px(context, 18), ScaleUtils.dip2px(context, 6));
        relativeLayout.setLayoutParams(relativeParams);
        TextView tv = new TextView(context);
        tv.setTextColor(context.getResources().getColor(R.color.black_text));
        tv.setTextSize(14);
        tv.setId(R.id.view_1);
        tv.setWidth(ScaleUtils.dip2px(context, 80));
        tv.setText("办理人");
        RelativeLayout.LayoutParams textLayout = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        textLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        textLayout.addRule(RelativeLayout.CENTER_VERTICAL);
        relativeLayout.addView(tv, textLayout);

        ImageView imgView = new ImageView(context);
        imgView.setId(R.id.view_2);
        imgView.setBackground(context.getResources().getDrawable(R.drawable.forward2_light));
        RelativeLayout.LayoutParams imageViewLayout = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        imageViewLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        imageViewLayout.addRule(RelativeLayout.CENTER_VERTICAL);
        relativeLayout.addView(imgView, imageViewLayout);

        final TextView et = new TextView(context);
        et.setTextSize(14);
        et.setTextColor(context.getResources().getColor(R.color.gray_text));
        et.setBackground(null);
        et.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (charSequence.length() < 1) {
                    et.setHint("请选择办理人");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        RelativeLayout.LayoutParams etLayout = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        etLayout.addRule(RelativeLayout.RIGHT_OF, R.id.view_1);
        etLayout.addRule(RelativeLayout.LEFT_OF, R.id.view_2);
        etLayout.addRule(RelativeLayout.CENTER_VERTICAL);
        relativeLayout.addView(et, etLayout);

        et.setFocusable(false);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // As in makeUserSelectView, isMultiple is read at tap time and the field key
                // passed to SelectActivity is empty.
                context.startActivity(SelectActivity.createIntent(context, "", "", isMultiple, new OnNodeSelectListener() {
                    @Override
                    public void select(String names, String ids) {
                        // The names are shown first, then the names and ids are handed to the
                        // caller's listener unchanged.
                        et.setText(names);
                        onNodeSelectListener.select(names, ids);
                    }
                }));
            }
        });
        // Attached before returning, so the caller receives only the value view while the row is
        // already part of ll_frame.
        ll_frame.addView(relativeLayout);

        return et;
    }
}
