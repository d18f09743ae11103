/*
 * Dispatches integer-coded messages to act on the shared Player, on the thread whose looper this
 * handler was built with. IdleTimerTask posts load-timeout codes 8, 28 and 18, ProgressTimerTask
 * posts 3, 101 and 102, and other senders post paper, error and quiz codes. Each case reads or
 * mutates Player fields and calls its methods directly, so view work requested from TimerTask
 * threads runs here.
 */
package com.obdera.zikao365.tj.player;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.obdera.lib.codec.TextCodec;
import com.obdera.device.NetworkUtil;
import com.obdera.ui.ToastUtil;
import com.obdera.zikao365.tj.data.CourseDao;

import java.util.ArrayList;

/**
 * 播放器消息处理程序
 */
final class PlayerHandler extends Handler {
    final Player player;

    PlayerHandler(Player player) {
        super();
        this.player = player;
    }

    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                player.maybeHideControls();
                break;

            case 3:
                player.refreshPlayProgress();
                break;

            case 5:
                // Case 5 decodes the stored paperXml field. Case 6 decodes text carried in
                // message.obj, which must be a String, and also sets hasTimePoints.
                player.paper.loadPaper(TextCodec.decode(player.paperXml));
                player.hasPaper = true;
                break;

            case 6:
                player.paper.loadPaper(TextCodec.decode((String) message.obj));
                player.hasPaper = player.hasTimePoints = true;
                break;

            // IdleTimerTask sends this after 20 unprepared ticks. It switches to audio (videoType
            // 1) and restarts online, without the local copy.
            case 8:
                ToastUtil.showToast(player.context, "网络信号较弱，正在为您切换音频模式");
                player.videoType = 1;
                player.resetState();
                player.useLocalCopy = false;
                player.startPlayback();
                break;

            case 9:
                // The load task is started on a new thread only when no paper is loaded and the
                // network is available, so a 9 sent after a successful load does nothing.
                if (!player.hasPaper && NetworkUtil.isNetworkAvailable(player.context))
                    (new Thread(player.lectureLoadTask)).start();
                break;

            // Sent by IdleTimerTask at 40 unprepared ticks. Loading is abandoned: the player is
            // released, state reset and timers cancelled.
            case 28:
                player.releasePlayer();
                player.resetState();
                player.cancelTimers();
                ToastUtil.showCenteredToast(player.context, "加载失败，请检查网络");
                break;

            case 10:
                ToastUtil.showToast(player.context, "讲义加载失败");
                break;

            case 11:
                // message.obj must be an Integer holding a negative code. It is negated, so -1
                // selects case 1 and -3 selects case 3, while 0, positive values or anything below
                // -4 show no toast.
                switch (-((Integer) message.obj).intValue()) {
                    default:
                        break;
                    case 1:
                        ToastUtil.showToast(player.context, "非时间参数");
                        break;
                    case 2:
                        ToastUtil.showToast(player.context, "超出有效时间范围");
                        break;
                    case 3:
                        ToastUtil.showToast(player.context, "密钥出错");
                        break;
                    case 4:
                        ToastUtil.showToast(player.context, "其它错误");
                        break;
                }
                break;

            // Sent by IdleTimerTask at 60 unprepared ticks. Here only the timers are stopped.
            case 18:
                player.cancelTimers();
                break;

            case 100:
                // Each getQuestionIds call queries the database again, and the random index
                // assumes the same list size across the calls. For example, size 3 gives
                // floor(random*3), which is 0, 1 or 2. mediaPlayer must be non-null when the list
                // is non-empty.
                if (CourseDao.getQuestionIds(player.database, player.currentPointId).size() != 0) {
                    player.mediaPlayer.pause();
                    player.setPausedState();
                    player.panelView.setVisibility(View.VISIBLE);
                    player.testMode = true;
                    player.options = new ArrayList();
                    player.questionId = (Integer) CourseDao.getQuestionIds(player.database, player.currentPointId).get((int) (Math.random() * CourseDao.getQuestionIds(player.database, player.currentPointId).size()));
                    player.loadQuestion(player.questionId);
                }
                break;
            case 101:
                // quizSeconds is advanced once per ProgressTimerTask tick and is shown here as a
                // time.
                player.timeView.setText(Player.formatTime(player.quizSeconds));
                break;
            case 102:
                // Sent only on the tick where quizSeconds reaches exactly 60 in test mode.
                ToastUtil.showToast(player.context, "点击”提交“后，可判断做题结果");
                break;
            default:
                break;
        }
    }
}
