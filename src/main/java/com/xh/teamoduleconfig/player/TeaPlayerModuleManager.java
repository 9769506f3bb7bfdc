/*
 * Connects the teacher-side classroom tools to a synchronized playback session and relays their
 * state in both directions. initSyn is the entry point: it returns at once unless the session type
 * is 14 or 11, then initializes the tool managers and registers one status listener per tool. Each
 * listener turns the tool's own status code into a ToolsStatus and reports it to TeaPlayerHelper
 * and TeaSoundPlayerHelper under a fixed tool-type number. In the other direction, the player
 * helpers call the force-close and auto-launch listeners, which open or close tools across the
 * managers. The break flag in ClassRoomConfig and the AutoDotStartStatusListener list are shared
 * state; exitSyn detaches the listeners and clears tool data.
 */
package com.xh.teamoduleconfig.player;

import com.xh.business_module.arouter.ITutorHandUpManager;
import com.xh.business_module.arouter.OnAudioAnswerListener;
import com.xh.business_module.arouter.OnQuickChoiceEventHelper;
import com.xh.business_module.arouter.OnQuickChoiceStateListener;
import com.xh.business_module.arouter.OnQuickChoiceTeaHelper;
import com.xh.business_module.arouter.OnReadingStatusListener;
import com.xh.business_module.autority.ClassRoomPermissionManager;
import com.xh.business_module.bean.ToolsStatus;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.helper.StudentListStatusHelper;
import com.xh.business_module.leave.BarrageManager;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.ViewHandler;
import com.xh.explain.bean.ExplainStatusBean;
import com.xh.explain.tea.manager.ExplainManager;
import com.xh.explain.tea.manager.ExplainStatusHelper;
import com.xh.explain.tea.manager.ExplainTeaManager;
import com.xh.handsup.tea.manager.TutorTeaHandsUpManager;
import com.xh.leaveingmsg.tea.manager.LeavingMsgListenerHelper;
import com.xh.leaveingmsg.tea.manager.LeavingMsgManager;
import com.xh.moduleconfig.audioanswer.AudioAnswerModuleManager;
import com.xh.moduleconfig.preparetask.PreparetaskModuleManager;
import com.xh.moduleconfig.quickchoice.QuickChoiceTeaModuleManager;
import com.xh.moduleconfig.reading.TutorReadingManager;
import com.xh.moduleconfig.studentlist.StudentListModuleManager;
import com.xh.moduleconfig.survey.OnISurveyHelper;
import com.xh.moduleconfig.wenda.WendaModuleManager;
import com.xh.pdfmaterial.tea.bean.PdfMaterialStatusBean;
import com.xh.pdfmaterial.tea.manager.PdfMaterialtatusHelper;
import com.xh.pdfmaterial.tea.manager.TeaPdfMaterialManager;
import com.xh.preparetask.tea.manager.PrepareTaskStatusHelper;
import com.xh.preparetask.tea.manager.PrepareTaskTeaManager;
import com.xh.quickanswertea.QuickAnswerTeaManager;
import com.xh.quickanswertea.bean.QuickAnswerStatusBean;
import com.xh.quickanswertea.viewmodel.lister.QuickAnswerStatusHelper;
import com.xh.quickchoice.tea.manager.TeaQuickChoiceManager;
import com.xh.quickhandwrite.common.QuickWriteStatusBean;
import com.xh.quickhandwrite.tea.manager.QuickWriteStatusHelper;
import com.xh.quickhandwrite.tea.manager.QuickWriteTeaManger;
import com.xh.reading.tea.manager.ReadingStatusHelper;
import com.xh.reading.tea.manager.TeaReadingManager;
import com.xh.record_sound.manager.TeaSoundPlayerHelper;
import com.xh.studentlist.manager.StudentListTeaManager;
import com.xh.teamoduleconfig.eye.EyeTeaModuleManager;
import com.xh.teamoduleconfig.survey.ISurveyTeaManager;
import com.xh.teasynplayer.tea.manager.TeaPlayerHelper;
import com.xh.wenda.common.bean.TeaAskAnswerStatus;
import com.xh.wenda.tea.manager.AskAnswerStatusHelper;
import com.xh.wenda.tea.manager.WendaTeaManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 同步模块管理类
 * 1.同步控制逻辑
 * 2.同步初始化
 */

public class TeaPlayerModuleManager {

    /**
     * Log tag used by every HLog call in this class.
     */
    private static String TAG = "TeaPlayerModuleManager";
    private String taskId;
    /**
     * Stays null until the first addAutoDotStartStatusListener call, so every reader checks for
     * null first.
     */
    private List<AutoDotStartStatusListener> autoDotStartStatusListeners;
    /**
     * Session type saved by initSyn, which only ever stores 14 or 11; it is read only to build log
     * messages.
     */
    private int type;

    /**
     * 同步回放强制关闭回调
     */
    private TeaSoundPlayerHelper.OnForceCloseListener mSoundOnForceCloseListener = new TeaSoundPlayerHelper.OnForceCloseListener() {
        // Registered on the sound player only when the session type is 14; its preForceClose is
        // the same as the one in mOnForceCloseListener.
        @Override
        public void preForceClose(boolean isForce) {
            // Only a forced close shuts the reading, quick answer, quick write, explain, pdf
            // material and quick choice tools, each with force set to true.
            if (isForce) {
                TutorReadingManager.getInstance().requestForceCloseReading(true);
                QuickAnswerTeaManager.getInstance().forceRequestToClose(true);
                QuickWriteTeaManger.getInstance().forceRequestStopQuickWrite(true);
                ExplainManager.getInstance().hideExplain(true);
                TeaPdfMaterialManager.getInstance().closePrepareTask(true);
                TutorTeaHandsUpManager.getInstance().checkExplainStatus(false);
                TeaQuickChoiceManager.getInstance().requestForceToClose(true);
            }
            // The leaving-message box, student list and Q&A preview are closed whether or not the
            // close is forced.
            LeavingMsgManager.getInstance().forceCloseLeavingMsg();
            StudentListTeaManager.getInstance().requestClose();
            WendaTeaManager.getInstance().forceClosePreview();
        }
    };
    /**
     * Registered on TeaPlayerHelper only when the session type is 11, together with
     * mOnLaunchToolListener.
     */
    private TeaPlayerHelper.OnForceCloseListener mOnForceCloseListener = new TeaPlayerHelper.OnForceCloseListener() {

        @Override
        public void preForceClose(boolean isForce) {
            if (isForce) {
                TutorReadingManager.getInstance().requestForceCloseReading(true);
                QuickAnswerTeaManager.getInstance().forceRequestToClose(true);
                QuickWriteTeaManger.getInstance().forceRequestStopQuickWrite(true);
                ExplainManager.getInstance().hideExplain(true);
                TeaPdfMaterialManager.getInstance().closePrepareTask(true);
                TutorTeaHandsUpManager.getInstance().checkExplainStatus(false);
                TeaQuickChoiceManager.getInstance().requestForceToClose(true);
            }
            LeavingMsgManager.getInstance().forceCloseLeavingMsg();
            StudentListTeaManager.getInstance().requestClose();
            WendaTeaManager.getInstance().forceClosePreview();
        }

        @Override
        public void prepareForceClose() {
            // Closes the same tools as a forced preForceClose, but most managers get false as
            // their force flag and the Q&A preview is closed before the message box and student
            // list.
            TutorReadingManager.getInstance().requestForceCloseReading(false);
            QuickAnswerTeaManager.getInstance().forceRequestToClose(false);
            QuickWriteTeaManger.getInstance().forceRequestStopQuickWrite(false);
            ExplainManager.getInstance().hideExplain(false);
            TeaPdfMaterialManager.getInstance().closePrepareTask(true);
            TutorTeaHandsUpManager.getInstance().checkExplainStatus(false);
            WendaTeaManager.getInstance().forceClosePreview();
            LeavingMsgManager.getInstance().forceCloseLeavingMsg();
            StudentListTeaManager.getInstance().requestClose();
            TeaQuickChoiceManager.getInstance().requestForceToClose(false);
        }

        @Override
        public void closeDot(int closePointType, boolean isForce) {
            // Closes the tool for a single dot. For example, closeDot(1, false) stops quick write
            // and hides the explain view, both with force false. These codes differ from the
            // launch codes in doAutoLaunchTool: quick answer is 0 here and 8 there, and the eye
            // dialog is 101 here and 14 there. Unknown codes do nothing.
            switch (closePointType) {
                case 0:
                    //题卡
                    QuickAnswerTeaManager.getInstance().forceRequestToClose(isForce);
                    ExplainManager.getInstance().hideExplain(isForce);
                    break;
                case 1:
                    //快速手写
                    QuickWriteTeaManger.getInstance().forceRequestStopQuickWrite(isForce);
                    ExplainManager.getInstance().hideExplain(isForce);
                    break;
                case 2:
                    //自主阅读
                    TutorReadingManager.getInstance().requestForceCloseReading(isForce);
                    break;
                case 3:
                    //预习任务 关闭
                    TeaPdfMaterialManager.getInstance().closePrepareTask(isForce);
                    break;
                case 4:
                    //课堂互动
                    TeaQuickChoiceManager.getInstance().requestForceToClose(isForce);
                    break;
                case 101:
                    //护眼
                    EyeTeaModuleManager.getInstance().closeEyeDialog();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 自动启动工具回调
     */
    private TeaPlayerHelper.OnLaunchToolListener mOnLaunchToolListener = new TeaPlayerHelper.OnLaunchToolListener() {
        @Override
        public void doAutoLaunchTool(int launchToolType, boolean hasData, Object data, String batchId) {
            // The data argument is cast by type: for type 1 it must be a TaskDetail and for type 5
            // a String, otherwise a ClassCastException is thrown. Unknown types open nothing but
            // still reach the break handling below.
            switch (launchToolType) {
                //预习任务
                case 1:
                    PrepareTaskTeaManager.getInstance().autoOpenPrepareFile(hasData, (TaskDetail) data);
                    break;

                case 8:
                    //题卡
                    QuickAnswerTeaManager.getInstance().autoOpenQuickAnswerWithMaterial(hasData, batchId);
                    break;

                case 9:
                    //自主阅读
                    TutorReadingManager.getInstance().autoOpenReadingWithMaterial(hasData);
                    break;

                case 10:
                    //快速手写
                    QuickWriteTeaManger.getInstance().autoOpenQuickWriteWithMaterial(hasData, batchId);
                    break;
                case 5:
                    //课堂互动
                    QuickChoiceTeaModuleManager.getInstance().autoRequestToStart(hasData, (String) data, batchId);
                    break;

                case 14:
                    //护眼
                    HLog.d(TAG, "开启护眼");
                    EyeTeaModuleManager.getInstance().showEyeDialog();

                    break;
                default:
                    break;
            }

            // Runs for every launch type, including unknown ones. With material, breaks are
            // disabled and the auto-dot listeners are told to start. For example, hasData true
            // calls setCanBreak(false) and then doAutoStatus. Without material, breaks are allowed
            // again and no listener is called.
            HLog.d(TAG, "自动打点有材料 关闭休息: hasMaterial : " + hasData);
            ClassRoomConfig.getInstance().setCanBreak(!hasData);
            if (hasData) {
                doAutoStatus();
            }


        }

        @Override
        public void setLastReadingId(String messageId) {
            //自主阅读推送 的 上一次 的id
            PrepareTaskTeaManager.getInstance().setLastReadingMsgId(messageId);
        }

        @Override
        public void quickWriteReset() {
            QuickWriteTeaManger.getInstance().reset();
        }
    };
    private QuickWriteStatusHelper.OnQuickWriteStatusListener mOnQuickWriteStatusListener = new QuickWriteStatusHelper.OnQuickWriteStatusListener() {
        @Override
        public void doStatus(QuickWriteStatusBean quickWriteStatusBean) {
            // Maps quick-write codes to player codes: 1→1, 2→2, 3→4, 4→3, 5→6. Any other code
            // still sends a ToolsStatus whose status was never set. The report uses tool type 10,
            // the same number the launch listener uses for quick write.
            ToolsStatus toolsStatus = new ToolsStatus();
            toolsStatus.setToolsId(quickWriteStatusBean.getQuickWriteId());
            switch (quickWriteStatusBean.getStatus()) {
                case 1:
                    toolsStatus.setStatus(1);
                    break;
                case 2:
                    toolsStatus.setStatus(2);
                    break;
                case 3:
                    toolsStatus.setStatus(4);
                    break;
                case 4:
                    toolsStatus.setStatus(3);
                    break;
                case 5:
                    toolsStatus.setStatus(6);
                    break;
                default:
                    break;
            }
            TeaPlayerHelper.getInstance().doToolsChangeStatus(10, toolsStatus);
            TeaSoundPlayerHelper.getInstance().doToolsChangeStatus(10, toolsStatus);
        }

        @Override
        public void onSubmitRate(int submitNum, int totalNum) {
            // Submit progress goes to TeaPlayerHelper only, not to the sound player.
            TeaPlayerHelper.getInstance().doSubmitRate(submitNum, totalNum);
        }
    };

    /**
     * 题卡 回调
     */
    private QuickAnswerStatusHelper.OnQuickAnswerStatusListener mOnQuickAnswerStatusListener = new QuickAnswerStatusHelper.OnQuickAnswerStatusListener() {
        @Override
        public void doStatus(QuickAnswerStatusBean quickAnswerStatusBean) {
            ToolsStatus toolsStatus = new ToolsStatus();
            toolsStatus.setToolsId(quickAnswerStatusBean.getQuickAnswerId());
            // Tool type 8, matching the quick-answer launch type. Status 1 becomes 3 when the bean
            // is flagged as force-closed and 2 otherwise. Codes 2 and 5 become 1, codes 3 and 7
            // become 5, and 4 and 6 keep their values. For example, status 7 is sent as 5.
            switch (quickAnswerStatusBean.getStatus()) {
                case 1:
                    if (quickAnswerStatusBean.isForceClose()) {
                        toolsStatus.setStatus(3);
                        break;
                    }
                    toolsStatus.setStatus(2);
                    break;
                case 2:
                case 5:
                    toolsStatus.setStatus(1);
                    break;
                case 3:
                case 7:
                    toolsStatus.setStatus(5);
                    break;
                case 4:
                    toolsStatus.setStatus(4);
                    break;

                case 6:
                    toolsStatus.setStatus(6);
                    break;

                default:
                    break;
            }
            TeaPlayerHelper.getInstance().doToolsChangeStatus(8, toolsStatus);
            TeaSoundPlayerHelper.getInstance().doToolsChangeStatus(8, toolsStatus);
        }

        @Override
        public void onSubmitRate(int submitNum, int totalNum) {
            TeaPlayerHelper.getInstance().doSubmitRate(submitNum, totalNum);
        }
    };
    /**
     * 问卷 回调
     */
    private OnISurveyHelper.OnSurveyListener mOnSurveyListener = new OnISurveyHelper.OnSurveyListener() {
        @Override
        public void onResult(final boolean isStart) {
            // The callback may arrive off the main thread, so the report is posted through
            // ViewHandler.runOnMain. isStart is final so the Runnable can capture it. Start sends
            // 1 and stop sends 2, under tool type 4.
            ViewHandler.runOnMain(new Runnable() {
                @Override
                public void run() {
                    ToolsStatus toolsStatus = new ToolsStatus();
                    if (isStart) {
                        toolsStatus.setStatus(1);
                    } else {
                        toolsStatus.setStatus(2);
                    }
                    TeaPlayerHelper.getInstance().doToolsChangeStatus(4, toolsStatus);
                    TeaSoundPlayerHelper.getInstance().doToolsChangeStatus(4, toolsStatus);

                }
            });
        }
    };

    private OnQuickChoiceStateListener mOnQuickChoiceStateListener = new OnQuickChoiceStateListener() {
        @Override
        public void onStatusChange(int status) {
            ToolsStatus toolsStatus = new ToolsStatus();
            // Tool type 5, matching the quick-choice launch type. 1→2, 2 or 6→1, 5→3, 7→6. Any
            // other status is reported with no status set.
            if (1 == status) {
                toolsStatus.setStatus(2);
            } else if (2 == status ||
                    6 == status) {
                toolsStatus.setStatus(1);
            } else if (5 == status) {
                toolsStatus.setStatus(3);
            } else if (7 == status) {
                toolsStatus.setStatus(6);
            }

            TeaPlayerHelper.getInstance().doToolsChangeStatus(5, toolsStatus);
            TeaSoundPlayerHelper.getInstance().doToolsChangeStatus(5, toolsStatus);
        }

        @Override
        public void isShowBtn(boolean isShow) {

        }

        @Override
        public void onSubmitNum(int stuType, int expressionGood, int expressionBad, String userIds, int isOpen) {
            // Forwards the five counts and ids unchanged to the five-argument doSubmitRate.
            TeaPlayerHelper.getInstance().doSubmitRate(stuType, expressionGood, expressionBad, userIds, isOpen);
        }

    };

    /**
     * 语音答题监听回调
     */
    private OnAudioAnswerListener mOnAudioAnswerListener = new OnAudioAnswerListener() {
        @Override
        public void onStatusChange(int status) {
            // Tool type 6. Only codes 1 and 2 are mapped, and they swap: 1→2, 2→1. Other codes are
            // reported with no status set.
            ToolsStatus toolsStatus = new ToolsStatus();
            if (1 == status) {
                toolsStatus.setStatus(2);
            } else if (2 == status) {
                toolsStatus.setStatus(1);
            }

            TeaPlayerHelper.getInstance().doToolsChangeStatus(6, toolsStatus);
            TeaSoundPlayerHelper.getInstance().doToolsChangeStatus(6, toolsStatus);
        }

        @Override
        public void isShowBtn(boolean isShow) {

        }

    };

    private StudentListStatusHelper.OnStudentListStatusListener mOnStudentListStatusListener = new StudentListStatusHelper.OnStudentListStatusListener() {
        @Override
        public void doStatus(int status) {
            // Tool type 11. Status 0 is sent as 2 and 1 as 1; other values are reported with no
            // status set.
            ToolsStatus toolsStatus = new ToolsStatus();
            if (0 == status) {
                toolsStatus.setStatus(2);
            } else if (1 == status) {
                toolsStatus.setStatus(1);
            }

            TeaPlayerHelper.getInstance().doToolsChangeStatus(11, toolsStatus);
            TeaSoundPlayerHelper.getInstance().doToolsChangeStatus(11, toolsStatus);
        }
    };

    /**
     * 问答关闭 开启
     */
    private AskAnswerStatusHelper.OnAskAnswerStatusListener mOnAskAnswerStatusListener = new AskAnswerStatusHelper.OnAskAnswerStatusListener() {
        @Override
        public void doStatus(TeaAskAnswerStatus status) {
            ToolsStatus toolsStatus = new ToolsStatus();

            // Tool type 7. Ask-answer status 1 becomes 2 and 3 becomes 1. There is no default, so
            // every other status is reported with no status set.
            switch (status.getAskAnswerStatus()) {
                case 1:
                    toolsStatus.setStatus(2);
                    break;

                case 3:
                    toolsStatus.setStatus(1);
                    break;

            }

            TeaPlayerHelper.getInstance().doToolsChangeStatus(7, toolsStatus);
            TeaSoundPlayerHelper.getInstance().doToolsChangeStatus(7, toolsStatus);
        }
    };


    /**
     * 解析关闭 开启
     */
    private ExplainStatusHelper.OnExplainStatusListener mOnExplainStatusListener = new ExplainStatusHelper.OnExplainStatusListener() {
        @Override
        public void doStatus(ExplainStatusBean status) {
            ToolsStatus toolsStatus = new ToolsStatus();

            // Tool type 12. 1→2, 2→1, 3→3; other values leave the status unset.
            switch (status.getStatus()) {
                case 1:
                    toolsStatus.setStatus(2);
                    break;

                case 2:
                    toolsStatus.setStatus(1);
                    break;
                case 3:
                    toolsStatus.setStatus(3);
                    break;
            }

            TeaPlayerHelper.getInstance().doToolsChangeStatus(12, toolsStatus);
            TeaSoundPlayerHelper.getInstance().doToolsChangeStatus(12, toolsStatus);
        }
    };


    //留言箱关闭 开启
    private LeavingMsgListenerHelper.OnLeavingMsgListener mOnLeavingMsgListener = new LeavingMsgListenerHelper.OnLeavingMsgListener() {
        @Override
        public void onStatusChanged(boolean isUnread) {

            ToolsStatus toolsStatus = new ToolsStatus();

            // Only the unread case sets a status (1). Once there is nothing unread, tool type 13
            // is still reported, but with no status set.
            if (isUnread) {
                toolsStatus.setStatus(1);
            }
            TeaPlayerHelper.getInstance().doToolsChangeStatus(13, toolsStatus);
            TeaSoundPlayerHelper.getInstance().doToolsChangeStatus(13, toolsStatus);
        }
    };

    /**
     * 自主阅读回调
     */
    private OnReadingStatusListener mOnReadingStatusListener = new OnReadingStatusListener() {
        @Override
        public void doStatus(String readingId, int status) {
            ToolsStatus toolsStatus = new ToolsStatus();
            toolsStatus.setToolsId(readingId);
            // Uses the same code mapping as quick write (1→1, 2→2, 3→4, 4→3, 5→6), with the
            // reading id as the tool id, under tool type 9, which matches the reading launch type.
            switch (status) {
                case 1:
                    toolsStatus.setStatus(1);
                    break;
                case 2:
                    toolsStatus.setStatus(2);
                    break;
                case 3:
                    toolsStatus.setStatus(4);
                    break;
                case 4:
                    toolsStatus.setStatus(3);
                    break;
                case 5:
                    toolsStatus.setStatus(6);
                    break;
                default:
                    break;
            }
            TeaPlayerHelper.getInstance().doToolsChangeStatus(9, toolsStatus);
            TeaSoundPlayerHelper.getInstance().doToolsChangeStatus(9, toolsStatus);

        }

        @Override
        public void onSubmitNum(int submitNum, int notArriveNum, int noSubmitNum, String stuIds, int isShowBtn) {
            // Reading submit counts go to TeaPlayerHelper only.
            TeaPlayerHelper.getInstance().doSubmitRate(submitNum, notArriveNum, noSubmitNum, stuIds, isShowBtn);
        }

    };


    private PrepareTaskStatusHelper.OnPrepareTaskStatusListener mOnPrepareTaskStatusListener = bean -> {
        ToolsStatus toolsStatus = new ToolsStatus();
        // Reported as tool type 1, the prepare-task launch type, whatever the case. For codes 5
        // and 6 the listener opens the pdf or image material from the bean's fields and then
        // reports a ToolsStatus with no status set. Code 7 allows breaks again and sends 4.
        switch (bean.getStatus()) {
            case 1:
                toolsStatus.setStatus(1);
                break;
            case 2:
                toolsStatus.setStatus(2);
                break;

            case 5:
                //阅读材料
                TeaPdfMaterialManager.getInstance().openPdfMaterial(bean.getPdfLocalPath(), bean.getSynCourseResourseId(), bean.getLastReadingMsgId(), bean.getMaterialType(), bean.isHasRest());
                break;

            case 6:
                //阅读材料
                TeaPdfMaterialManager.getInstance().openImageMaterial(bean.getLastReadingMsgId(), bean.getMaterialInfoDetailEntities(), bean.getMaterialType(), bean.isHasRest());
                break;
            case 7:
                HLog.d(TAG, "开启pdf或者图片材料失败 恢复休息 type:" + type);
                ClassRoomConfig.getInstance().setCanBreak(true);
                toolsStatus.setStatus(4);
                break;
            default:

                break;
        }


        TeaPlayerHelper.getInstance().doToolsChangeStatus(1, toolsStatus);
        TeaSoundPlayerHelper.getInstance().doToolsChangeStatus(1, toolsStatus);
    };


    private PdfMaterialtatusHelper.OnPrepareTaskStatusListener mPdfMaterialListener = new PdfMaterialtatusHelper.OnPrepareTaskStatusListener() {
        @Override
        public void doStatus(PdfMaterialStatusBean materialStatusBean) {
            ToolsStatus toolsStatus = new ToolsStatus();
            HLog.d(TAG, "发送材料:taskStatusBean:   " + materialStatusBean.toString());
            // Tool type 2. Code 1 allows breaks again and sends 1. Code 5 sends the same 1 but
            // leaves the break flag unchanged. Code 3 passes through as 3, and other codes are
            // reported with no status set.
            switch (materialStatusBean.getStatus()) {
                case 1:
                    HLog.d(TAG, "开启材料 恢复休息 type:" + type);
                    ClassRoomConfig.getInstance().setCanBreak(true);
                    toolsStatus.setStatus(1);
                    break;
                case 2:
                    toolsStatus.setStatus(2);
                    break;

                case 3:
                    toolsStatus.setStatus(3);
                    break;

                case 5:
                    HLog.d(TAG, "开启材料 恢复休息 type:" + type);
                    toolsStatus.setStatus(1);
                    break;

                default:
                    break;
            }
            TeaPlayerHelper.getInstance().doToolsChangeStatus(2, toolsStatus);
            TeaSoundPlayerHelper.getInstance().doToolsChangeStatus(2, toolsStatus);

        }

        @Override
        public void onSubmitNum(int submitNum, int notArriveNum, int noSubmitNum, String stuIds, int isShowBtn) {
            // Material submit counts go to TeaPlayerHelper only.
            TeaPlayerHelper.getInstance().doSubmitRate(submitNum, notArriveNum, noSubmitNum, stuIds, isShowBtn);
        }


    };


    /**
     * Registered only when the hands-up switch is on at initSyn time.
     */
    private ITutorHandUpManager.OnHandsUpStateListener mOnHandsUpStateListener = new ITutorHandUpManager.OnHandsUpStateListener() {

        @Override
        public void handsUpState(int srvState, int progress, boolean isCanHandsUp) {


            ToolsStatus toolsStatus = new ToolsStatus();

            // The progress value is copied for every server state, including states that set no
            // status.
            toolsStatus.setStuProgress(progress);

            // Tool type 3. Server state 2 sends 1. State 1 sends 3 when hands-up is currently
            // allowed and 2 otherwise. Any other state sends only the progress.
            if (srvState == 2) {
                toolsStatus.setStatus(1);
            } else if (srvState == 1) {
                if (isCanHandsUp) {
                    toolsStatus.setStatus(3);
                } else {
                    toolsStatus.setStatus(2);
                }
            }
            TeaPlayerHelper.getInstance().doToolsChangeStatus(3, toolsStatus);
            TeaSoundPlayerHelper.getInstance().doToolsChangeStatus(3, toolsStatus);
        }
    };

    /**
     * Returns the single shared instance from the holder class, which the JVM initializes once, on
     * first use.
     */
    public static TeaPlayerModuleManager getInstance() {
        return TeaPlayerStatusHelperHolder.INSTANCE;
    }

    /**
     * Creates the list on first use. A null listener is ignored, and a listener that is already
     * present (by equals) is not added twice.
     */
    public void addAutoDotStartStatusListener(AutoDotStartStatusListener autoDotStartStatusListener) {
        if (autoDotStartStatusListeners == null) {
            autoDotStartStatusListeners = new ArrayList<>();
        }

        if (autoDotStartStatusListener != null) {
            if (!autoDotStartStatusListeners.contains(autoDotStartStatusListener)) {
                autoDotStartStatusListeners.add(autoDotStartStatusListener);
            }
        }
    }


    /**
     * Runs only when an auto-launched tool reports material. Listeners are called in the order
     * they were added.
     */
    private void doAutoStatus() {
        if (autoDotStartStatusListeners != null && autoDotStartStatusListeners.size() > 0) {
            for (AutoDotStartStatusListener autoDotStartStatusListener : autoDotStartStatusListeners) {
                autoDotStartStatusListener.doStartAutoDot();
            }
        }
    }

    /**
     * Does nothing if no listener was ever added or the argument is null.
     */
    public void removeAutoDotStartStatusListener(AutoDotStartStatusListener autoDotStartStatusListener) {
        if (autoDotStartStatusListeners != null && autoDotStartStatusListener != null) {
            autoDotStartStatusListeners.remove(autoDotStartStatusListener);
        }
    }

    /**
     * 初始化同步
     */
    public void initSyn(int synType, int synSubType, int type, String synTaskId) {

        // Any other session type returns before anything is stored or registered. For example,
        // initSyn(a, b, 12, id) leaves the manager untouched.
        if (type != 14 && type != 11) {
            return;
        }

        this.type = type;

        //快速手写
        QuickWriteStatusHelper.getInstance().addSyncStatusQuickWriteListener(mOnQuickWriteStatusListener);
        //题卡
        QuickAnswerStatusHelper.getInstance().addSyncStatusQuickAnswerListener(mOnQuickAnswerStatusListener);
        //问卷
        ISurveyTeaManager.getInstance().addSurveyListener(mOnSurveyListener);

        //课堂互动 入口
        OnQuickChoiceEventHelper.getInstance().doSyncEnterEvent(type, synTaskId);
        //课堂互动
        OnQuickChoiceTeaHelper.getInstance().addQuickChoiceListener(mOnQuickChoiceStateListener);
        //语音答题
        AudioAnswerModuleManager.getInstance().addAudioAnswerListener(mOnAudioAnswerListener);

        //学情
        StudentListModuleManager.getInstance().teaInit();
        // The student-list module is initialized just before its status listener is attached.
        StudentListStatusHelper.getInstance().addStudentListStatusListener(mOnStudentListStatusListener);
        //问答
        AskAnswerStatusHelper.getInstance().addAskAnswerStatusListener(mOnAskAnswerStatusListener);

        //解析
        ExplainTeaManager.getInstance().init(synTaskId, synType, synSubType);
        // The explain manager gets the task id and both sync types before its status listener is
        // added.
        ExplainStatusHelper.getInstance().addSyncStatusQuickAnswerListener(mOnExplainStatusListener);

        //留言箱
        LeavingMsgListenerHelper.getInstance().addSyncLeavingMsgListener(mOnLeavingMsgListener);
        //预习任务
        TeaPdfMaterialManager.getInstance().init();
        // The pdf material manager is initialized before the prepare-task listener, which may call
        // it to open material.
        PrepareTaskStatusHelper.getInstance().addPrepareTaskStatusListener(mOnPrepareTaskStatusListener);
        //pdf 和图片
        PdfMaterialtatusHelper.getInstance().addPrepareTaskStatusListener(mPdfMaterialListener);

        //自主阅读
        ReadingStatusHelper.getInstance().addSyncStatusReadingListener(mOnReadingStatusListener);
        // The reading status listener is attached before the reading manager is initialized.
        TeaReadingManager.getInstance().init();


        // exitSyn checks the same permission switch to decide whether to close hands-up and detach
        // its listener.
        if (ClassRoomPermissionManager.getInstance().getSwitchInfo().isShowHangUp()) {
            //举手发言
            TutorTeaHandsUpManager.getInstance().init(synTaskId);
            TutorTeaHandsUpManager.getInstance().addOnHandsUpStateListener(mOnHandsUpStateListener);
        }


        // Broadcasts the new task id under the key "syn_start_task_id".
        ContextMessage.sendMsg("syn_start_task_id", synTaskId);

        PrepareTaskTeaManager.getInstance().init();

        BarrageManager.getInstance().init();

        // Requests Q&A ids for the current classroom and for the desktop picked by the current
        // view-pager position.
        WendaTeaManager.getInstance().getUnsendIds(ClassRoomConfig.getInstance().getClassRoomId(), ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition());
        QuickWriteTeaManger.getInstance().init(synType, synSubType);

        //初始化同步回放 停止状态 监听
        if (type == 14) {
            // Type 14 wires only the sound player's force-close listener. The auto-launch and
            // per-dot close callbacks are wired only for type 11.
            TeaSoundPlayerHelper.getInstance().setOnForceCloseListener(mSoundOnForceCloseListener);
        }


        if (type == 11) {
            TeaPlayerHelper.getInstance().setOnLaunchToolListener(mOnLaunchToolListener);
            TeaPlayerHelper.getInstance().setOnForceCloseListener(mOnForceCloseListener);
        }

    }


    /**
     * 退出同步
     */
    public void exitSyn() {


        // Breaks are allowed again on every exit. exitSyn does not check the stored type, so this
        // also runs after an initSyn that returned early.
        HLog.d(TAG, "退出同步 恢复休息 type:" + type);
        ClassRoomConfig.getInstance().setCanBreak(true);


        //快速手写
        QuickWriteStatusHelper.getInstance().removeSyncQuickWriteStatusListener(mOnQuickWriteStatusListener);
        //题卡
        QuickAnswerStatusHelper.getInstance().removeSyncQuickAnswerStatusListener(mOnQuickAnswerStatusListener);
        //问卷
        ISurveyTeaManager.getInstance().removeSurveyListener(mOnSurveyListener);
        //课堂互动
        OnQuickChoiceTeaHelper.getInstance().removeQuickChoiceListener(mOnQuickChoiceStateListener);
        //语音答题
        AudioAnswerModuleManager.getInstance().removeAudioAnswerListener(mOnAudioAnswerListener);

        // The student list is asked to close while its status listener is still attached; the
        // listener is removed just after.
        StudentListModuleManager.getInstance().requestCloseStudentList();

        //学情
        StudentListStatusHelper.getInstance().removeStudentListStatusListener(mOnStudentListStatusListener);

        //问答
        AskAnswerStatusHelper.getInstance().removeAskAnswerStatusListener(mOnAskAnswerStatusListener);


        //解析
        ExplainStatusHelper.getInstance().removeSyncQuickAnswerStatusListener(mOnExplainStatusListener);

        //留言箱关闭 开启
        LeavingMsgListenerHelper.getInstance().removeSyncLeavingMsgListener(mOnLeavingMsgListener);

        //课前准备状态 开启关闭
        PrepareTaskStatusHelper.getInstance().removePrepareTaskStatusListener(mOnPrepareTaskStatusListener);
        //课前准备pdf 和 图片
        PdfMaterialtatusHelper.getInstance().removePrepareTaskStatusListener(mPdfMaterialListener);
        //留言箱
        LeavingMsgManager.getInstance().clear();
        //自主阅读关闭 开启
        ReadingStatusHelper.getInstance().removeSyncReadingStatusListener(mOnReadingStatusListener);


        if (ClassRoomPermissionManager.getInstance().getSwitchInfo().isShowHangUp()) {
            //举手发言
            TutorTeaHandsUpManager.getInstance().closeHandsUp();


            // The hands-up listener is detached by passing null to the add method, not by a remove
            // call.
            TutorTeaHandsUpManager.getInstance().addOnHandsUpStateListener(null);
        }


        // Explain, reading and Q&A data are cleared after all tool listeners are detached.
        ExplainTeaManager.getInstance().clearData();


        TutorReadingManager.getInstance().clearData();
        WendaModuleManager.getInstance().teaClearData();


        PreparetaskModuleManager.getInstance().teaButtonClear();

        // Undoes the BarrageManager.init call made in initSyn.
        BarrageManager.getInstance().remove();

    }

    /**
     * Implemented by callers that need to know when an auto-launched tool with material starts;
     * see doAutoStatus.
     */
    public interface AutoDotStartStatusListener {
        void doStartAutoDot();
    }


    /**
     * Holder class for the instance: the instance is built only when getInstance first touches
     * this class.
     */
    private static class TeaPlayerStatusHelperHolder {
        private static TeaPlayerModuleManager INSTANCE = new TeaPlayerModuleManager();
    }

}
