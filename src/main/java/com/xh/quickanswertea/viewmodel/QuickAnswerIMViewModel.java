/*
 * Relays quick-answer (抢答) socket traffic for the teacher side. Outgoing calls build a
 * SocketMessage with one of the 6000x type codes and hand it to StartServiceHelper, either for all
 * students or for listed ones. Two handlers registered by init turn incoming socket messages and
 * in-app ContextMessage actions into OnQuickMessageListener callbacks, and clearAll unregisters
 * them and drops every listener. Each dispatch loops over a snapshot of the listener list. A
 * created screenshot record is also stored with the classroom id, and its capture is started 300
 * ms later.
 */
package com.xh.quickanswertea.viewmodel;

import android.text.TextUtils;
import android.util.Log;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.db.ScreenshotBean;
import com.xh.business_module.dbhelper.ScreenshotBeanDaoHelper;
import com.xh.business_module.desktophelper.KeepSyncManager;
import com.xh.business_module.socketmsg.MessageHandleForServerHelper;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.Utils;
import com.xh.common.util.ViewHandler;
import com.xh.communits.OnSyncStatusHelper;
import com.xh.quickanswertea.QuickAnswerTeaManager;
import com.xh.quickanswertea.bean.QuickAnswer;
import com.xh.quickanswertea.bean.QuickAnswerInfoBean;
import com.xh.quickanswertea.bean.SubQuickAnswer;
import com.xh.quickanswertea.viewmodel.utils.QuickAnswerUtil;
import com.xh.ws.socketrelation.bean.SocketMessage;

import frame.utils.JSONUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickAnswerIMViewModel {


    /**
     * Types are BASE_TYPE plus an offset: 60001 open, 60002 close, 60003 student answer, 60004
     * pause/resume; they are sent and matched as the socket message type.
     */
    private static final int BASE_TYPE = 60000;
    public static final int QUICK_ANSWER_OPEN = BASE_TYPE + 1;
    public static final int QUICK_ANSWER_CLOSE = BASE_TYPE + 2;
    public static final int QUICK_ANSWER_SEND = BASE_TYPE + 3;
    public static final int QUICK_ANSWER_TOGGLE_PAUSE_RESUME = BASE_TYPE + 4;//老师暂停/恢复当前倒计时

    private static final String TAG = "QuickAnswerIMViewModel";
    /**
     * volatile, together with the double check in getInstance, makes other threads see a fully
     * constructed instance.
     */
    private static volatile QuickAnswerIMViewModel instance = null;
    /**
     * Created lazily by addOnQuesMessageListener and set back to null by clearAll; while it is
     * null, mMessageHandlerListener consumes no message.
     */
    private List<OnQuickMessageListener> onQuesMessageListenerList;//监听器

    public static QuickAnswerIMViewModel getInstance() {
        if (instance == null) {
            synchronized (QuickAnswerIMViewModel.class) {
                if (instance == null) {
                    instance = new QuickAnswerIMViewModel();
                }
            }
        }
        return instance;
    }

    private QuickAnswerIMViewModel() {

    }

    /**
     * Pair with clearAll; until this runs, neither incoming socket messages nor ContextMessage
     * actions reach any listener.
     */
    public void init() {
        ContextMessage.addMessageListener(mMessageListener);
        MessageHandleForServerHelper.getInstance().addOnMessageHandlerListener(mMessageHandlerListener);
    }

    /**
     * Nulling the list makes the handler return false for every message, and drops listeners the
     * caller never removed.
     */
    public void clearAll() {
        ContextMessage.removeMessageListener(mMessageListener);
        onQuesMessageListenerList = null;
        MessageHandleForServerHelper.getInstance().removeOnMessageHandlerListener(mMessageHandlerListener);
    }


    /**
     * 描述：
     *
     * @param stuIdsStr null or "" 代表所有学生，否则发给指定学生
     * @param isOpen    是否打开抢答的标志
     * @param startTime 开始时间
     * @param currentTime 当前时间
     */
    public void sendConnectQuick(final String stuIdsStr, final boolean isOpen, final long startTime, final long currentTime) {
        // Building and sending run on Utils.mostExecutor, so this returns before the message is
        // sent.
        Utils.mostExecutor.execute(() -> {
            HLog.d(TAG, "sendOneStuQuick: userIds: " + stuIdsStr + " isOpen: " + isOpen + " startTime: " + startTime + " currentTime: " + currentTime);
            JSONObject object = new JSONObject();
            try {
                object.put("isOpen", isOpen);
                object.put("startTime", startTime);
                object.put("currentTime", currentTime);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            SocketMessage socketMessage = new SocketMessage();
            socketMessage.setMessageCreateBDefault();
            socketMessage.setDataString(object.toString());
            // Opening and closing both travel as QUICK_ANSWER_OPEN; only the isOpen field tells
            // them apart.
            socketMessage.setMessageType(QUICK_ANSWER_OPEN);

            // TextUtils.isEmpty is true for both null and "", and both mean a broadcast to every
            // student; any other value is passed through unchanged as the target id list.
            if (TextUtils.isEmpty(stuIdsStr)) {//全选
                StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
            } else {//指定多个学生
                StartServiceHelper.getInstance().sendSocketMsgTeacherToMoreStudent(socketMessage, stuIdsStr);
            }
        });
    }

    /**
     * 向所有学生同步快答的当前状态
     */
    public void sendQuickAnswerStatus(QuickAnswer quickAnswer) {
        // Runs on the caller's thread, unlike sendConnectQuick, and always broadcasts to all
        // students with the status, id, start time and current time copied from quickAnswer.
        QuickAnswerInfoBean quickAnswerInfoBean = new QuickAnswerInfoBean();

        quickAnswerInfoBean.setCurrentStatus(quickAnswer.getStatus());
        quickAnswerInfoBean.setQuickAnswerId(quickAnswer.getQuickId());
        quickAnswerInfoBean.setStartTime(quickAnswer.getStartTime());
        quickAnswerInfoBean.setCurrentTime(quickAnswer.getCurrentTime());

        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setDataBean(quickAnswerInfoBean);
        socketMessage.setMessageType(QUICK_ANSWER_TOGGLE_PAUSE_RESUME);
        socketMessage.setMessageCreateBDefault();
        StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
    }


    //学生异步回复答案/教师关闭 [START]
    private MessageHandleForServerHelper.OnMessageHandlerListener mMessageHandlerListener = socketMessage -> {
        // Returning false reports the message as not consumed.
        if (onQuesMessageListenerList == null) return false;

        boolean isConsumed = false;

        // Only CLOSE and SEND are claimed; OPEN, TOGGLE and any other type are returned
        // unconsumed.
        switch (socketMessage.getType()) {
            case QUICK_ANSWER_CLOSE://关闭抢答
                isConsumed = true;
                this.close(socketMessage);
                break;
            case QUICK_ANSWER_SEND: //学生异步回复答案
                isConsumed = true;
                this.send(socketMessage);
                break;
            default:
                break;
        }

        if (isConsumed) {
            Log.d(TAG, "mMessageHandlerListener: socketMessage: " + socketMessage);
        }

        return isConsumed;
    };
    //学生异步回复答案/教师关闭 [END]

    private void close(SocketMessage socketMessage) {
        // Missing or empty data ends silently, with no callbacks.
        String data = socketMessage.getData();
        if (TextUtils.isEmpty(data)) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(data);

            final String classroomId = JSONUtil.getString(jsonObject, "classroomId");
            final String desktopId = JSONUtil.getString(jsonObject, "desktopId");
            final String id = JSONUtil.getString(jsonObject, "id");

            // onClose is delivered through Utils.sHandler; the listener snapshot is taken when the
            // posted Runnable runs, not when the message arrives.
            Utils.sHandler.post(() -> {
                List<OnQuickMessageListener> teacherListenerList = copyMessageListenerList();
                for (OnQuickMessageListener quesMessageTeacherListener : teacherListenerList) {
                    quesMessageTeacherListener.onClose(classroomId, desktopId, id);
                }
            });
        } catch (JSONException e) {
            // A malformed payload is only printed, and no listener is called.
            e.printStackTrace();
        }
    }

    /**
     * Unlike close, onSend is called directly on the thread that delivered the socket message,
     * without posting through Utils.sHandler.
     */
    private void send(SocketMessage socketMessage) {
        String data = socketMessage.getData();
        if (TextUtils.isEmpty(data)) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(data);

            String classroomId = JSONUtil.getString(jsonObject, "classroomId");
            String desktopId = JSONUtil.getString(jsonObject, "desktopId");
            String id = JSONUtil.getString(jsonObject, "id");

            // The nested answerMsg object is read from the payload and converted by
            // QuickAnswerUtil before dispatch.
            SubQuickAnswer.AnswerMsg answerMsg = QuickAnswerUtil.parseAnswerMsg(JSONUtil.getJSONObject(jsonObject, "answerMsg"));

            List<OnQuickMessageListener> teacherListenerList = copyMessageListenerList();
            for (OnQuickMessageListener onQuickMessageListener : teacherListenerList) {
                onQuickMessageListener.onSend(classroomId, desktopId, id, answerMsg);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /*监听器管理  start*/
    private List<OnQuickMessageListener> copyMessageListenerList() {
        // A copy lets a callback add or remove listeners without disturbing the loop; a null list
        // gives an empty copy.
        List<OnQuickMessageListener> list = new ArrayList<>();
        if (onQuesMessageListenerList != null) {
            list.addAll(onQuesMessageListenerList);
        }
        return list;
    }

    public void addOnQuesMessageListener(OnQuickMessageListener onEachMessageTeacherListener) {
        if (onQuesMessageListenerList == null)
            onQuesMessageListenerList = new ArrayList<>();

        // null and an already registered listener (by equals) are ignored, so a listener added
        // twice is still called once.
        if (onEachMessageTeacherListener != null && !onQuesMessageListenerList.contains(onEachMessageTeacherListener))
            onQuesMessageListenerList.add(onEachMessageTeacherListener);
    }

    public void removeOnQuesMessageListener(OnQuickMessageListener quesMessageTeacherListener) {
        if (onQuesMessageListenerList != null && quesMessageTeacherListener != null) {
            onQuesMessageListenerList.remove(quesMessageTeacherListener);
        }
    }

    /**
     * A base class with empty hooks, so subclasses override only what they need. onStudentConnect
     * receives one user id, null, or the ids from a recover action, depending on which action
     * fired.
     */
    public static class OnQuickMessageListener {

        protected void onStudentConnect(String stuIdsStr) {}

        protected void onClose(String classroomId, String desktopId, String id) {}

        protected void onSend(String classroomId, String desktopId, String id, SubQuickAnswer.AnswerMsg answerMsg) {}
    }

    /*监听器管理  end*/


    private ContextMessage.IMessageListener mMessageListener = (action, object) -> {
        // object is expected to be a String holding an int user id; -1 skips dispatch, and a
        // failed cast or parse is caught and printed.
        if (action.equals("action_get_all_data")) {//入会连接被服务端返回
            try {
                int userIds = Integer.parseInt((String) object);
                if (userIds != -1) {
                    List<OnQuickMessageListener> teacherListenerList = copyMessageListenerList();
                    for (OnQuickMessageListener quesMessageTeacherListener : teacherListenerList) {
                        quesMessageTeacherListener.onStudentConnect(String.valueOf(userIds));
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }

        } else if (action.equals("teacher_connbax_status")) {
            boolean status = (boolean) object;
            // Only a true status notifies listeners, and they get null instead of a user id.
            if (status) {//连接服务器后通知监听器
                List<OnQuickMessageListener> teacherListenerList = copyMessageListenerList();
                for (OnQuickMessageListener quesMessageTeacherListener : teacherListenerList) {
                    quesMessageTeacherListener.onStudentConnect(null);
                }
            }
        } else if (KeepSyncManager.isRecoverAction(action)) {
            Log.d(TAG, "mMessageListener: object：" + object);

            // The user ids are taken from the recover action's payload by KeepSyncManager and
            // passed on as they are.
            String userIds = KeepSyncManager.getRecoverActionUserIds(object);

            List<OnQuickMessageListener> teacherListenerList = copyMessageListenerList();
            for (OnQuickMessageListener quesMessageTeacherListener : teacherListenerList) {
                quesMessageTeacherListener.onStudentConnect(userIds);
            }

        } else if ("action_create_callback_suc".equals(action)) {//快答老师自动截图
            //创建老师端快照记录
            final ScreenshotBean screenshotBean = (ScreenshotBean) object;

            // A record goes on only if it is non-null and of type 0, and only while
            // OnSyncStatusHelper does not report sync.
            if (null == screenshotBean || screenshotBean.getType() != 0 || OnSyncStatusHelper.getInstance().isSync()) {
                return;
            }

            // The current classroom id is stamped before storing; insertOrReplaceData means a
            // second delivery of the same record overwrites the first.
            screenshotBean.setClassRoomId(ClassRoomConfig.getInstance().getClassRoomId());//记录课堂号
            ScreenshotBeanDaoHelper.newInstance().insertOrReplaceData(screenshotBean);

            // The capture runs on the main thread 300 ms after the record is stored, using the
            // stored record's id.
            ViewHandler.runOnMainDelayed(new Runnable() {
                @Override
                public void run() {
                    HLog.d(TAG, "快答老师截图： id：" + " " + screenshotBean.toString());
                    QuickAnswerTeaManager.getInstance().startScreenShot(screenshotBean.getId());
                }
            }, 300);//延迟截图
        }
    };
}
