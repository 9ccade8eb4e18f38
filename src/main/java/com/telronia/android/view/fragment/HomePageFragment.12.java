package com.telronia.android.view.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;
import com.telronia.android.MainActivity;
import com.telronia.android.adapter.HomeSearchAdapter;
import com.telronia.android.beans.HomeListBean;
import com.telronia.android.beans.HomeSearchBean;
import com.telronia.android.beans.UserData;
import com.telronia.android.control.MAnimation;
import com.telronia.android.health.R;
import com.telronia.android.json.obj.LatestMonitoringData;
import com.telronia.android.model.ActivityInterface;
import com.telronia.android.model.FilterObj;
import com.telronia.android.tools.HDUrl;
import com.telronia.android.tools.OkHttpCallBack;
import com.telronia.android.tools.Tools;
import com.telronia.android.viewtab.control.RecyclerViewOnItemClick;
import com.ft.analysis.scan.ExchangeInterface;
import java.util.ArrayList;
import java.util.List;
import okhttp3.MultipartBody;

public class HomePageFragment extends Fragment implements View.OnClickListener, ExchangeInterface {
    private ActivityInterface mAif;
    private MainActivity mActivity = null;
    UserData data1;
    ProgressDialog mProgressDialog;
    private Activity mContext;
    private List<HomeListBean> mHomeListBeanlist = new ArrayList<>();
    private RecyclerView homeSearchList;
    private HomeSearchAdapter mHomeSearchAdapter;
    private EditText homeSearch;
    //--------Urine------------------------------
    private TextView ur_sg;
    private TextView glu_text, ecg_text;
    private TextView uri_vc, uri_leu, uri_ket, uri_bld, uri_ubg, uri_glu, uri_pro, urine_ph, uri_bil, uri_nit;
    private TextView glu_time, ecg_time, uri_time;
    private TextView nibp_h;
    private TextView nibp_l;
    private TextView nibp_ml;
    private TextView nibp_time;
    private TextView spo2_xybhd;
    private TextView spo2_bmp;
    private TextView spo2_time;
    private TextView temp_temp;
    private TextView temp_time;

    /**
     * Fills the urine panel from the latest reading. Nothing happens when there is no urine record
     * or the fragment is detached from its activity. Each item is shown in the abnormal color
     * unless its value is exactly "-".
     */
    private void onSetUrineData(LatestMonitoringData value) {
        if (value.getData().getUrDataUpBean() != null) {
            if (getActivity() != null) {
                uri_time.setText(value.getData().getUrDataUpBean().getExamtime());
                String vc = value.getData().getUrDataUpBean().getVc();
                // A non-null level that parses to 2 or more is appended to the value, so "+" with
                // level "3" shows as "+3". A non-null level must be an integer string, or
                // Integer.parseInt throws.
                if (value.getData().getUrDataUpBean().getVclevel() != null && Integer.parseInt(value.getData().getUrDataUpBean().getVclevel()) >= 2) {
                    vc = value.getData().getUrDataUpBean().getVc() + value.getData().getUrDataUpBean().getVclevel();
                }
                uri_vc.setText(vc);//维生素C
                String leu = value.getData().getUrDataUpBean().getLeu();
                if (value.getData().getUrDataUpBean().getLeulevel() != null && Integer.parseInt(value.getData().getUrDataUpBean().getLeulevel()) >= 2) {
                    leu = value.getData().getUrDataUpBean().getLeu() + value.getData().getUrDataUpBean().getLeulevel();
                }
                uri_leu.setText(leu);//白细胞
                String ket = value.getData().getUrDataUpBean().getKet();
                if (value.getData().getUrDataUpBean().getKetlevel() != null && Integer.parseInt(value.getData().getUrDataUpBean().getKetlevel()) >= 2) {
                    ket = value.getData().getUrDataUpBean().getKet() + value.getData().getUrDataUpBean().getKetlevel();
                }
                uri_ket.setText(ket);//酮体
                String ery = value.getData().getUrDataUpBean().getEry();
                if (value.getData().getUrDataUpBean().getErylevel() != null && Integer.parseInt(value.getData().getUrDataUpBean().getErylevel()) >= 2) {
                    ery = value.getData().getUrDataUpBean().getEry() + value.getData().getUrDataUpBean().getErylevel();
                }
                uri_bld.setText(ery);//血红蛋白
                String ubc = value.getData().getUrDataUpBean().getUbc();
                if (value.getData().getUrDataUpBean().getUbclevel() != null && Integer.parseInt(value.getData().getUrDataUpBean().getUbclevel()) >= 2) {
                    ubc = value.getData().getUrDataUpBean().getUbc() + value.getData().getUrDataUpBean().getUbclevel();
                }
                uri_ubg.setText(ubc);//尿胆原
                String glu = value.getData().getUrDataUpBean().getGlu();
                if (value.getData().getUrDataUpBean().getGlulevel() != null && Integer.parseInt(value.getData().getUrDataUpBean().getGlulevel()) >= 2) {
                    glu = value.getData().getUrDataUpBean().getGlu() + value.getData().getUrDataUpBean().getGlulevel();
                }
                uri_glu.setText(glu);//葡萄糖
                String pro = value.getData().getUrDataUpBean().getPro();
                if (value.getData().getUrDataUpBean().getProlevel() != null && Integer.parseInt(value.getData().getUrDataUpBean().getProlevel()) >= 2) {
                    pro = value.getData().getUrDataUpBean().getPro() + value.getData().getUrDataUpBean().getProlevel();
                }
                uri_pro.setText(pro);//蛋白
                String ph = value.getData().getUrDataUpBean().getPh();
                // pH, bilirubin and specific gravity are shown as delivered, with no level suffix,
                // unlike the other urine items.
                urine_ph.setText(ph);//尿PH
                String ubil = value.getData().getUrDataUpBean().getUbil();
                uri_bil.setText(ubil);//胆红素
                String sg = value.getData().getUrDataUpBean().getSg();
                ur_sg.setText(sg);//比重
                String nit = value.getData().getUrDataUpBean().getNit();
                if (value.getData().getUrDataUpBean().getNitlevel() != null && Integer.parseInt(value.getData().getUrDataUpBean().getNitlevel()) >= 2) {
                    nit = value.getData().getUrDataUpBean().getNit() + value.getData().getUrDataUpBean().getNitlevel();
                }
                uri_nit.setText(nit);//亚硝酸盐

                // Specific gravity counts as normal from 1.01 to 1.03 inclusive. For example,
                // 1.010 is normal and 1.005 is abnormal. sg must be a numeric string, or
                // Double.parseDouble throws.
                if (Double.parseDouble(sg) < 1.01 || Double.parseDouble(sg) > 1.03) {
                    ur_sg.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                } else if (Double.parseDouble(sg) >= 1.01 && Double.parseDouble(sg) <= 1.03) {
                    ur_sg.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                }
                // pH counts as normal from 4.5 to 8 inclusive. The value must be numeric.
                if (Double.parseDouble(ph) < 4.5 || Double.parseDouble(ph) > 8) {
                    urine_ph.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                } else if (Double.parseDouble(ph) >= 4.5 && Double.parseDouble(ph) <= 8) {
                    urine_ph.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                }

                // This compares the text actually shown, after any level suffix was added. Only an
                // exact "-" counts as normal, so "-" with a level of 2 or more becomes "-2" and is
                // colored abnormal.
                if (!vc.equals("-")) {
                    uri_vc.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                }
                if (vc.equals("-")) {
                    uri_vc.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                }
                if (!leu.equals("-")) {
                    uri_leu.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                } else if (leu.equals("-")) {
                    uri_leu.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                }
                if (!ket.equals("-")) {
                    uri_ket.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                } else if (ket.equals("-")) {
                    uri_ket.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                }
                if (!ery.equals("-")) {
                    uri_bld.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                } else if (ery.equals("-")) {
                    uri_bld.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                }
                if (!ubc.equals("-")) {
                    uri_ubg.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                } else if (ubc.equals("-")) {
                    uri_ubg.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                }
                if (!glu.equals("-")) {
                    uri_glu.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                } else if (glu.equals("-")) {
                    uri_glu.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                }
                if (!pro.equals("-")) {
                    uri_pro.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                } else if (pro.equals("-")) {
                    uri_pro.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                }
                if (!ubil.equals("-")) {
                    uri_bil.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                } else if (ubil.equals("-")) {
                    uri_bil.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                }
                if (!nit.equals("-")) {
                    uri_nit.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                } else if (nit.equals("-")) {
                    uri_nit.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                }
            }
        }
    }


    /*
      * 设置心电的数据
      * */
    private void onSetEcgData(LatestMonitoringData value) {
        // Heart rate counts as normal from 60 to 100 inclusive. hr must be a numeric string.
        if (value.getData().getEcDataUpBean() != null) {
            if (getActivity() != null) {
                ecg_time.setText(value.getData().getEcDataUpBean().getExamtime());
                ecg_text.setText(value.getData().getEcDataUpBean().getHr());
                String ec = value.getData().getEcDataUpBean().getHr();

                if (Double.parseDouble(ec) > 100 || Double.parseDouble(ec) < 60) {
                    ecg_text.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                } else if (Double.parseDouble(ec) <= 100 && Double.parseDouble(ec) >= 60) {
                    ecg_text.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                }

            }
        }
    }

    /*设置血氧的数据*/
    private void onSetBloodOxygenData(LatestMonitoringData value) {
        if (value.getData().getOxDataUpBean() != null) {
            if (getActivity() != null) {
                spo2_time.setText(value.getData().getOxDataUpBean().getExamtime());
                //血氧饱和度
                String oxy = value.getData().getOxDataUpBean().getSpo2();
                spo2_xybhd.setText(oxy);
                //脉率
                String pulserate = value.getData().getOxDataUpBean().getPulserate();
                spo2_bmp.setText(pulserate);
                //脉率判断
                if (Double.parseDouble(pulserate) > 100 || Double.parseDouble(pulserate) < 60) {
                    spo2_bmp.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                } else if (Double.parseDouble(pulserate) <= 100 && Double.parseDouble(pulserate) >= 60) {
                    spo2_bmp.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                }
                //血氧饱和度判断
                if (Double.parseDouble(oxy) > 100 || Double.parseDouble(oxy) < 95) {
                    spo2_xybhd.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                } else if (Double.parseDouble(oxy) <= 100 && Double.parseDouble(oxy) >= 95) {
                    spo2_xybhd.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                }
            }
        }
    }

    /*设置体温的相关数据*/
    private void onSetTempData(LatestMonitoringData value) {
        if (value.getData().getTeDataUpBean() != null) {
            if (getActivity() != null) {
                temp_time.setText(value.getData().getTeDataUpBean().getExamtime());
                String temp = value.getData().getTeDataUpBean().getTemperaturevalue();
                //正常（36.1~37）偏低（＜36.1）偏高（＞37）
                if (Double.parseDouble(temp) < 36.1 || Double.parseDouble(temp) > 37) {
                    temp_temp.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                } else if (Double.parseDouble(temp) >= 36.1 && Double.parseDouble(temp) <= 37) {
                    temp_temp.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                }
                temp_temp.setText(temp);
            }
        }

    }

    /*
    * 设置血压相关的数据
    * */
    private void onSetBpData(LatestMonitoringData value) {
        if (value.getData().getBpDataUpBean() != null) {
            if (getActivity() != null) {
                nibp_time.setText(value.getData().getBpDataUpBean().getExamtime());
                String sys = value.getData().getBpDataUpBean().getHighpressure();
                String dia = value.getData().getBpDataUpBean().getLowpressure();
                String bp = value.getData().getBpDataUpBean().getPulserate();
                nibp_l.setText(dia);
                nibp_h.setText(sys);
                nibp_ml.setText(bp);
                // Systolic pressure is normal from 90 to 119, a warning above 119 up to 139, and
                // abnormal below 90 or above 139. For example, 125 shows the warning color, and
                // 119.5 also counts as a warning because the test is "> 119".
                if (Double.parseDouble(sys) < 90 || Double.parseDouble(sys) > 139) {
                    nibp_h.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                } else if (Double.parseDouble(sys) >= 90 && Double.parseDouble(sys) <= 119) {
                    nibp_h.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                } else if (Double.parseDouble(sys) > 119 && Double.parseDouble(sys) <= 139) {
                    nibp_h.setTextColor(getActivity().getResources().getColor(R.color.warning_color));
                }

                // Diastolic pressure is normal from 60 to 79, a warning from 80 to 89, and
                // abnormal below 60 or above 89. A fractional value strictly between 79 and 80,
                // such as 79.5, matches no branch, so the view keeps whatever color it already
                // had.
                if (Double.parseDouble(dia) < 60 || Double.parseDouble(dia) > 89) {
                    nibp_l.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                } else if (Double.parseDouble(dia) >= 60 && Double.parseDouble(dia) <= 79) {
                    nibp_l.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                } else if (Double.parseDouble(dia) >= 80 && Double.parseDouble(dia) <= 89) {
                    nibp_l.setTextColor(getActivity().getResources().getColor(R.color.warning_color));
                }

                // Only the pulse rate is null-checked. sys and dia must always be numeric strings,
                // or parsing throws before this point.
                if (bp != null) {
                    if (Double.parseDouble(bp) > 100 || Double.parseDouble(bp) < 60) {
                        nibp_ml.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                    } else if (Double.parseDouble(bp) <= 100 && Double.parseDouble(bp) >= 60) {
                        nibp_ml.setTextColor(getActivity().getResources().getColor(R.color.shouye_info_number));
                    }
                }
            }
        }
    }
    /*设置血糖的数据*/

    private void onSetGluData(LatestMonitoringData value) {
        if (value.getData().getGluDataUpBean() != null) {
            if (getActivity() != null) {
                glu_time.setText(value.getData().getGluDataUpBean().getExamtime());
                String gl = value.getData().getGluDataUpBean().getGl();
                glu_text.setText(gl + "");
                // Glucose counts as normal from 3.9 to 11.1 inclusive. For example, 3.9 is normal
                // and 11.2 is abnormal.
                double bs = Double.parseDouble(value.getData().getGluDataUpBean().getGl());
                /***（正常:3.9-11.1；偏低:<3.9；偏高:>11.1）***/
                if (bs > 11.1 || bs < 3.9) {
                    glu_text.setTextColor(getActivity().getResources().getColor(R.color.abnormal_color));
                } else if (bs <= 11.1 && bs >= 3.9) {
                    glu_text.setTextColor(mContext.getResources().getColor(R.color.shouye_info_number));
                }
            }
        }
    }

    private void showShare() {
        OnekeyShare oks = new OnekeyShare();
//关闭sso授权
        oks.disableSSOWhenAuthorize();

        oks.setTitle("加入健康家享受慢病管理服务，轻松掌握慢病");
        oks.setText("用健康，守护爱");
        oks.setUrl("http://healthhome.vendor.example/");
        oks.setImageUrl("http://mapi.vendor.example/uploads/logo.png");
        oks.setComment("");


// 启动分享GUI
        oks.show(mActivity);
    }

    //还原double值
    public static double convertToDouble(String doubleStr, double defaultValue) {
        if (TextUtils.isEmpty(doubleStr)) {
            return defaultValue;
        }
        try {
            return Double.parseDouble(doubleStr);
        } catch (Exception e) {
            return defaultValue;
        }
    }


    /*****
     * 判断手机网络是否可用
     *
     ****/
    private static boolean checkNetwork(Context context) {
        // Returns true only when an active network exists and reports itself connected. When there
        // is no active network, the result is false.
        ConnectivityManager cwjManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cwjManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * 个人信息完善提示弹框
     */
    private void showPerfectUserInfo() {
        // The dialog cannot be dismissed with Back or an outside tap, so the two buttons are the
        // only way to close it.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("示例平台");
        //===============不能关闭弹框对话框=================
        builder.setCancelable(false);
        builder.setMessage(R.string.perfect_userinfo);
        builder.setPositiveButton(getActivity().getString(R.string.active_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Navigation and dismissal both sit inside the fast-click guard, so a rapid repeat
                // tap leaves the dialog open and does nothing.
                if (!HDUrl.isFastClick()) {
                    mAif.showPage(-1, 21, -1, null, -1, MAnimation.push_left_in, MAnimation.push_left_out);
                    dialog.dismiss();
                }
            }
        });
        builder.setNegativeButton(getActivity().getString(R.string.active_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!HDUrl.isFastClick()) {
                    dialog.dismiss();
                }
            }
        });
        builder.create().show();
    }

    //隐藏键盘
    public void hintKeyBoard() {
        // The fragment must be attached to an activity, because getActivity() is used without a
        // null check.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        //拿到InputMethodManager
        if (imm.isActive() && getActivity().getCurrentFocus() != null) {
            if (getActivity().getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 2);
            }
            //如果window上view获取焦点 && view不为空
        }

    }

    /**
     * Each successful search appends its results to mHomeListBeanlist, and the list is never
     * cleared here, so repeated searches add to the earlier results.
     */
    private void initSeachRecyclerData() {
        String url = "http://manage.vendor.example/MessageController/selectAllZxAndHealthByName.do";

        // The search text is sent as typed. An empty box sends an empty name.
        MultipartBody body = new MultipartBody.Builder()
                .addFormDataPart("userId", Tools.getUserID(getActivity()))
                .addFormDataPart("name", homeSearch.getText().toString())
                .addFormDataPart("Unique_identification",HDUrl.getEmid(getActivity()))
                .build();
        HDUrl.postHomeSearch(url, body, new OkHttpCallBack<HomeSearchBean>() {
            @Override
            public void onSuccess(HomeSearchBean value) {
                // The progress dialog is dismissed on both success and error, so it never stays on
                // screen after a response.
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                Log.e("tag", "请求成功");
                int homeCode = value.getCode();
                Log.e("tag", "value.getCode====" + homeCode);
                // A result is treated as empty when the code is 400 or both result lists are
                // empty. When the code is 400, the size checks are skipped. For any other code,
                // getData1() and getData2() must not be null.
                if (homeCode == 400 || (value.getData1().size() == 0 && value.getData2().size() == 0)) {
                    //无搜索数据
                    new Handler(getActivity().getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getActivity(), "暂无搜索数据", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    // Items from data1 come first, followed by items from data2. So in the list,
                    // positions 0 to data1.size()-1 belong to data1.
                    List<HomeSearchBean.Data1Bean> data1 = value.getData1();
                    for (int i = 0; i < data1.size(); i++) {
                        HomeSearchBean.Data1Bean bean = data1.get(i);
                        final HomeListBean homeBean = new HomeListBean();
                        homeBean.setName(bean.getZx_name());
                        homeBean.setAddtime(bean.getZx_addtime());
                        homeBean.setId(bean.getId());
                        homeBean.setCount(bean.getZx_count());
                        homeBean.setLogo(bean.getZx_logo());
                        homeBean.setJj(bean.getZx_jj());

                        mHomeListBeanlist.add(homeBean);
                    }

                    List<HomeSearchBean.Data2Bean> data2 = value.getData2();
                    for (int i = 0; i < data2.size(); i++) {
                        HomeSearchBean.Data2Bean bean = data2.get(i);
                        final HomeListBean homeBean = new HomeListBean();
                        homeBean.setName(bean.getHealth_name());
                        homeBean.setAddtime(bean.getHealth_addtime());
                        homeBean.setId(bean.getId());
                        homeBean.setCount(bean.getHealth_count());
                        homeBean.setLogo(bean.getHealth_logo());
                        homeBean.setJj(bean.getHealth_jj());

                        mHomeListBeanlist.add(homeBean);
                    }
                    // The layout manager and adapter are rebuilt on every successful search. The
                    // click listener is attached only after the new adapter exists, because
                    // initHomeSearchClick calls mHomeSearchAdapter directly.
                    new Handler(getActivity().getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            LinearLayoutManager llm = new LinearLayoutManager(getActivity());
                            llm.setOrientation(LinearLayoutManager.VERTICAL);
                            llm.setReverseLayout(false);
                            homeSearchList.setLayoutManager(llm);
                            mHomeSearchAdapter = new HomeSearchAdapter(mHomeListBeanlist, getActivity());
                            homeSearchList.setAdapter(mHomeSearchAdapter);
                            initHomeSearchClick(mHomeListBeanlist);

                        }
                    });

                }

            }

            @Override
            public void onError(int errorCode, String msg) {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                Log.e("tag", "请求失败");
            }
        });
    }

    /**
     * Tapping an item passes its id as the flag. Whether getDzcount() is null or not decides which
     * of two pages opens. A tap within the fast-click window is ignored.
     */
    public void initHomeSearchClick(final List<HomeListBean> mList) {
        mHomeSearchAdapter.setRecyclerViewOnItemClick(new RecyclerViewOnItemClick() {
            @Override
            public void onItemClick(int position) {
                if (HDUrl.isFastClick()==false) {
                    FilterObj fobj = new FilterObj();
                    fobj.setFlag(mList.get(position).getId());
                    if (mList.get(position).getDzcount() != null) {
                        mAif.showPage(-1, 75, -1, fobj, -1, MAnimation.push_left_in, MAnimation.push_left_out);

                    } else if (mList.get(position).getDzcount() == null) {
                        mAif.showPage(-1, 74, -1, fobj, -1, MAnimation.push_left_in, MAnimation.push_left_out);
                    }
                }
            }
        });
    }

}
