/*
 * Listens to outgoing IM messages: onSend passes each message on unchanged, and onSent logs the
 * sent content by type. getMD5Code builds a key from a fixed salt and today's date, and
 * MyVideoPlugin sends that key with its server query.
 */
package com.telronia.android.im;

import android.util.Log;

import com.telronia.android.tools.Tools;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.SightMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MySendMessageListener implements RongIM.OnSendMessageListener{

    /**
     * 消息将要发送时的回调。
     * @param message 消息实例。
     * @return 处理后的消息实例。
     */
    @Override
    public Message onSend(Message message) {

        // Returning the same instance untouched means the message goes out exactly as the caller
        // built it.
        return message;
    }

    /**
     * 消息发送之后的回调。
     * @param message 消息实例。
     */
    @Override
    public boolean onSent(Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {
        if(message.getSentStatus()==Message.SentStatus.FAILED){
            if ((sentMessageErrorCode == RongIM.SentMessageErrorCode.NOT_IN_CHATROOM) || (sentMessageErrorCode == RongIM.SentMessageErrorCode.NOT_IN_DISCUSSION) || (sentMessageErrorCode == RongIM.SentMessageErrorCode.NOT_IN_GROUP)) {
                //不在聊天室、讨论组、群组

            } else if ((sentMessageErrorCode == RongIM.SentMessageErrorCode.REJECTED_BY_BLACKLIST)) {
                //你在他的黑名单中

            }

        }
        // The content is tested against TextMessage, ImageMessage, VoiceMessage,
        // RichContentMessage and SightMessage, in that order. A null content fails every
        // instanceof test and reaches the final else. This logging runs whether or not the send
        // failed.
        MessageContent messageContent = message.getContent();
        if (messageContent instanceof TextMessage) {//文本消息
            TextMessage textMessage = (TextMessage) messageContent;
            Log.e("tag", "onSent-TextMessage:" + textMessage.getContent());
        } else if (messageContent instanceof ImageMessage) {//图片消息
            ImageMessage imageMessage = (ImageMessage) messageContent;
            Log.e("tag", "onSent-ImageMessage:" + imageMessage.getRemoteUri());
        } else if (messageContent instanceof VoiceMessage) {//语音消息
            VoiceMessage voiceMessage = (VoiceMessage) messageContent;
            Log.e("tag", "onSent-voiceMessage:" + voiceMessage.getUri().toString());
        } else if (messageContent instanceof RichContentMessage) {//图文消息
            RichContentMessage richContentMessage = (RichContentMessage) messageContent;
            Log.e("tag", "onSent-RichContentMessage:" + richContentMessage.getContent());
        } else if(messageContent instanceof SightMessage){
            SightMessage sightMessage=(SightMessage)messageContent;
            Log.e("tag", "onSent-RichContentMessage:" + sightMessage.getDestructTime());
        }
        else {
            Log.e("tag", "onSent-其他消息，自己来判断处理");
        }
        // The same false result comes back on every path, whatever the send status or content
        // type.
        return false;
    }

    /**
     * The key is md5Decode(md5Decode(salt) + date), where date is today in yyyy-MM-dd form in the
     * device's default time zone. The only input that changes is that date, which rolls over at
     * local midnight. A new SimpleDateFormat is made on each call, so no formatter instance is
     * shared between threads.
     */
    public static String getMD5Code() {
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String md5Code = Tools.md5Decode(Tools.md5Decode("YOUR_KEY_SALT") + format.format(date));
        return md5Code;
    }
}
