/*
 * Shows a questionnaire in which each row is one question with two to four radio options parsed
 * from the question's JSON data. Chosen answers are kept in position-keyed maps so that recycled
 * rows redisplay the right choice. iniChossen must fill those maps before the first bind. When the
 * user picks an option, the adapter records the choice and reports the option's key, its text and
 * the row position to the registered listener.
 */
package com.telronia.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.telronia.android.beans.AnswersBean;
import com.telronia.android.health.R;

import java.util.HashMap;
import java.util.List;

public class AnswersAdapter extends RecyclerView.Adapter<AnswersAdapter.MyViewHolder> {

    private List<AnswersBean> answersBeanList;
    private List<AnswersBean.DataBean> dataBeanList;

    private String answersTitle;
    private OnItemClickListener onItemClickListener;
    private Context mContext;

    // 用来记录哪一个RadioButton被选中
    private static HashMap<Integer, Integer> isSelect = new HashMap<>();          // 存放含有被选中变量的容器
    /**
     * Text of the chosen option per position; iniChossen seeds each entry with "1".
     */
    private HashMap<Integer, String> isCheck = new HashMap<>();// 存放含有被选中字符的容器

    public AnswersAdapter(Context mContext, List<AnswersBean> answersBeanList) {
        this.mContext = mContext;
        this.answersBeanList = answersBeanList;
    }

    // 初始化isSelect
    public void iniChossen() {
        for (int i = 0; i < answersBeanList.size(); i++) {
            isSelect.put(i, 0);
            isCheck.put(i, "1");
        }
    }

    // 选择项
    public void setSelection(int position, String str) {
        isSelect.put(position, 1);
        isCheck.put(position, str);
    }

    /**
     * Index 0 to 3 of the checked button, derived in the change listener and kept between calls.
     */
    private int checkId;
    private int item;

    @Override
    public AnswersAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AnswersAdapter.MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_answers_title, parent, false));
    }

    @Override
    public void onBindViewHolder(final AnswersAdapter.MyViewHolder holder, final int position) {
        holder.tv_item_answers.setText(answersBeanList.get(position).getListorder() + "." + answersBeanList.get(position).getTitle());
        // Detaching first stops clearCheck and setChecked below from firing the listener left on a
        // recycled row for a different position.
        holder.rg_item_answers.setOnCheckedChangeListener(null);  // 首先把事件侦听器显式设为null
        dataBeanList = JSONObject.parseArray(answersBeanList.get(position).getData(), AnswersBean.DataBean.class);
        // Four options show all buttons and three hide the fourth; any other count shows only the
        // first two, so the data must hold at least two entries or get(1) throws.
        if (dataBeanList.size() == 4) {
            holder.rb_item_answers_three.setVisibility(View.VISIBLE);
            holder.rb_item_answers_four.setVisibility(View.VISIBLE);
            holder.rb_item_answers_one.setText(dataBeanList.get(0).getTitle());
            holder.rb_item_answers_two.setText(dataBeanList.get(1).getTitle());
            holder.rb_item_answers_three.setText(dataBeanList.get(2).getTitle());
            holder.rb_item_answers_four.setText(dataBeanList.get(3).getTitle());

        } else if (dataBeanList.size() == 3) {
            holder.rb_item_answers_three.setVisibility(View.VISIBLE);
            holder.rb_item_answers_four.setVisibility(View.GONE);
            holder.rb_item_answers_one.setText(dataBeanList.get(0).getTitle());
            holder.rb_item_answers_two.setText(dataBeanList.get(1).getTitle());
            holder.rb_item_answers_three.setText(dataBeanList.get(2).getTitle());
        } else {
            holder.rb_item_answers_three.setVisibility(View.GONE);
            holder.rb_item_answers_four.setVisibility(View.GONE);
            holder.rb_item_answers_one.setText(dataBeanList.get(0).getTitle());
            holder.rb_item_answers_two.setText(dataBeanList.get(1).getTitle());
        }

        // Restores the stored choice by comparing its text with each button's label in order; the
        // first label that matches is checked.
        if (isSelect.get(position) == 0) {
            holder.rg_item_answers.clearCheck();
        } else if (isSelect.get(position) == 1) {
            String str = isCheck.get(position);

            if (holder.rb_item_answers_one.getText().equals(str)) {
                holder.rb_item_answers_one.setChecked(true);
            } else if (holder.rb_item_answers_two.getText().equals(str)) {
                holder.rb_item_answers_two.setChecked(true);
            } else if (holder.rb_item_answers_three.getText().equals(str)) {
                holder.rb_item_answers_three.setChecked(true);
            } else if (holder.rb_item_answers_four.getText().equals(str)) {
                holder.rb_item_answers_four.setChecked(true);
            }
        }

        holder.rg_item_answers.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                holder.rg_item_answers.getTag();
                // checkedId是由RadioButton的android:id="@+id/xxx"属性指定的
                if (onItemClickListener != null) {
                    RadioButton rbtn = (RadioButton) group.findViewById(group
                            .getCheckedRadioButtonId());
                    setSelection(position, rbtn.getText().toString());

                    // Maps the checked button to its option index; for example the third button
                    // gives checkId 2, and the key sent below is taken from the third entry of the
                    // row's options.
                    if (holder.rb_item_answers_one.getId() == group.getCheckedRadioButtonId()) {
                        checkId = 0;
                    } else if (holder.rb_item_answers_two.getId() == group.getCheckedRadioButtonId()) {
                        checkId = 1;
                    } else if (holder.rb_item_answers_three.getId() == group.getCheckedRadioButtonId()) {
                        checkId = 2;
                    } else if (holder.rb_item_answers_four.getId() == group.getCheckedRadioButtonId()) {
                        checkId = 3;
                    }

                    // Options are parsed again for the row at its current layout position, while
                    // the reported position is the one captured at bind time.
                    int adapterPosition = holder.getLayoutPosition();
                    AnswersBean answersBean = answersBeanList.get(adapterPosition);
                    List<AnswersBean.DataBean> dataBeanList = JSONObject.parseArray(answersBean.getData(),
                            AnswersBean.DataBean.class);
                    onItemClickListener.onItemClick(dataBeanList.get(checkId).getKey(), rbtn.getText().toString(), position);
                }
            }
        });

        holder.rg_item_answers.setTag(position);

    }

    @Override
    public int getItemCount() {
        // A null or empty question list gives no rows.
        if (answersBeanList != null && answersBeanList.size() != 0) {
            return answersBeanList.size();
        }
        return 0;
    }

    public interface OnItemClickListener {
        void onItemClick(String key, String title, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_item_answers;
        RadioGroup rg_item_answers;
        RadioButton radioButton;
        RadioButton rb_item_answers_one;
        RadioButton rb_item_answers_two;
        RadioButton rb_item_answers_three;
        RadioButton rb_item_answers_four;


        public MyViewHolder(View view) {
            super(view);
            rg_item_answers = (RadioGroup) view.findViewById(R.id.rg_item_answers);
            radioButton = (RadioButton) view.findViewById(rg_item_answers.getCheckedRadioButtonId());
            tv_item_answers = (TextView) view.findViewById(R.id.tv_item_answers);
            rb_item_answers_one = (RadioButton) view.findViewById(R.id.rb_item_answers_one);
            rb_item_answers_two = (RadioButton) view.findViewById(R.id.rb_item_answers_two);
            rb_item_answers_three = (RadioButton) view.findViewById(R.id.rb_item_answers_three);
            rb_item_answers_four = (RadioButton) view.findViewById(R.id.rb_item_answers_four);
        }
    }
}
