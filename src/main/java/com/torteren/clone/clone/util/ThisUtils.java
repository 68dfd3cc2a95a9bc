/*
 * Transfers files between devices over TCP port 9527 and keeps the transfer state that screens
 * read. SendFile copies sendModels, connects to sendAddress and streams each file, updating
 * statusModels and posting a SendFileEvent as it goes. It then waits for the receiver's one-byte
 * acknowledgement. Receive opens the server socket when it is first needed, serves one connection
 * per call, writes files into the download path, and appends progress text to receiveInfo with a
 * ReceiveFileEvent for each line. Both calls block on the network, so they run off the main
 * thread.
 */
package com.torteren.clone.clone.util;

import com.torteren.clone.clone.App;
import com.torteren.clone.clone.entity.TransmissionStatusModel;
import com.torteren.clone.clone.entity.event.ReceiveFileEvent;
import com.torteren.clone.clone.entity.event.SendFileEvent;
import com.torteren.clone.clone.entity.event.TransmissionType;
import com.quexin.pickmedialib.MediaModel;

import org.greenrobot.eventbus.EventBus;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Transfer state shared by the screens, and the send/receive protocol.
 * Wire format: int count, then per file UTF name, long size and the raw bytes; the receiver
 * answers with one byte once everything is written.
 */
public class ThisUtils {
    private static final int PORT = 9527;
    /**
     * In milliseconds; used both as the connect timeout and as the read timeout for the
     * acknowledgement.
     */
    private static final int TIMEOUT = 10 * 1000;
    /**
     * Least gap in ms between progress events for one file, so large files do not flood EventBus.
     */
    private static final long PROGRESS_INTERVAL = 100;

    public static final ArrayList<MediaModel> sendModels = new ArrayList<>();
    public static volatile String sendAddress = "";
    public static int sendType;
    /**
     * Keyed by file index in send order; a concurrent map, because the sending thread writes it
     * while other threads may read it.
     */
    public static final Map<Integer, TransmissionStatusModel> statusModels = new ConcurrentHashMap<>();

    /**
     * 1 while a connection is being served, 0 otherwise.
     */
    public static volatile int receiveStatus = 0;
    public static volatile String receiveInfo = "";
    public static volatile boolean isStartReceive = false;
    /**
     * When true, the outcome of a send is also shown as a toast.
     */
    public static volatile boolean isSendDestroy = false;
    public static volatile boolean isReceiveDestroy = false;

    private static ServerSocket serverSocket;

    public static void SendFile() {
        // Cleared first, so statuses from an earlier send do not mix with this send's indices.
        statusModels.clear();
        // A copy, so changes to sendModels during the transfer do not shift indices.
        ArrayList<MediaModel> models = new ArrayList<>(sendModels);
        // current is the index of the file in flight, or -1 between files, so a failure marks only
        // that file as FAIL.
        int current = -1;
        long sent = 0;
        boolean success = false;
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(sendAddress, PORT), TIMEOUT);
            // Bounds the wait for the acknowledgement.
            socket.setSoTimeout(TIMEOUT);
            DataOutputStream out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
            DataInputStream in = new DataInputStream(socket.getInputStream());
            out.writeInt(models.size());
            byte[] buffer = new byte[8192];
            for (int i = 0; i < models.size(); i++) {
                current = i;
                sent = 0;
                statusModels.put(i, new TransmissionStatusModel(i, TransmissionType.SENDING));
                EventBus.getDefault().post(new SendFileEvent(i));
                File file = new File(models.get(i).getPath());
                try (InputStream fis = new FileInputStream(file)) {
                    // The size is read once and sent ahead of the bytes. The loop sends at most
                    // that many, so a file that grows meanwhile is cut at this size.
                    long size = file.length();
                    out.writeUTF(file.getName());
                    out.writeLong(size);
                    long lastPost = System.currentTimeMillis();
                    int len;
                    // Example: a 20000-byte file is read as 8192, then 8192, then min(8192, 3616)
                    // = 3616 bytes.
                    while (sent < size && (len = fis.read(buffer, 0, (int) Math.min(buffer.length, size - sent))) != -1) {
                        out.write(buffer, 0, len);
                        sent += len;
                        long now = System.currentTimeMillis();
                        // sent == size forces a final PROGRESS event even within the interval.
                        if (now - lastPost >= PROGRESS_INTERVAL || sent == size) {
                            lastPost = now;
                            statusModels.put(i, new TransmissionStatusModel(i, TransmissionType.PROGRESS, (int) sent));
                            EventBus.getDefault().post(new SendFileEvent(i, TransmissionType.PROGRESS));
                        }
                    }
                    if (sent < size) {
                        // The file shrank while being sent; the receiver would wait for the rest.
                        throw new EOFException(file.getPath());
                    }
                }
                statusModels.put(i, new TransmissionStatusModel(i, TransmissionType.SUCCESS, (int) sent));
                EventBus.getDefault().post(new SendFileEvent(i, TransmissionType.SUCCESS));
                // Reset so that a later error, such as a missing acknowledgement, does not mark a
                // finished file as failed.
                current = -1;
            }
            // Flushed before waiting; otherwise buffered bytes could stay unsent while both sides
            // wait on each other.
            out.flush();
            // The value is not checked: any byte means the receiver wrote every file. A timeout or
            // a closed socket throws here, and the send counts as failed.
            in.readByte();
            success = true;
        } catch (IOException e) {
            e.printStackTrace();
            if (current >= 0) {
                statusModels.put(current, new TransmissionStatusModel(current, TransmissionType.FAIL, (int) sent));
                EventBus.getDefault().post(new SendFileEvent(current, TransmissionType.FAIL));
            }
        }
        // Cleared after every attempt, whether it succeeded or failed.
        sendAddress = "";
        // This event carries no file index; it reports the outcome of the whole send.
        EventBus.getDefault().post(new SendFileEvent(success ? TransmissionType.SUCCESS : TransmissionType.FAIL));
        if (isSendDestroy) {
            App.getContext().showToast(success ? "发送完成！" : "发送失败！");
        }
    }

    /**
     * Handles one incoming connection. Called in an endless loop, so it never throws.
     */
    public static void Receive() {
        // Opened on the first call and reused; closeServer sets it back to null so that a later
        // call opens it again.
        if (serverSocket == null) {
            try {
                ServerSocket server = new ServerSocket();
                // Reusing the address lets the port be bound again soon after an earlier socket on
                // it was closed.
                server.setReuseAddress(true);
                server.bind(new InetSocketAddress(PORT));
                serverSocket = server;
            } catch (Exception e) {
                e.printStackTrace();
                // The pause keeps a loop that calls Receive from spinning while the port cannot be
                // bound.
                sleep();
                return;
            }
        }
        Socket accepted;
        try {
            accepted = serverSocket.accept();
        } catch (Exception e) {
            e.printStackTrace();
            // A failed accept drops the server socket, so the next call binds afresh.
            closeServer();
            sleep();
            return;
        }
        receiveStatus = 1;
        // Each connection starts with an empty log.
        receiveInfo = "";
        boolean success = false;
        try (Socket socket = accepted) {
            DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            // Reads in the order SendFile writes: the count, then for each file its name, its size
            // and its bytes.
            int count = in.readInt();
            addInfo("开始接收，共" + count + "个文件\n");
            String folder = App.getContext().getDownloadPath();
            byte[] buffer = new byte[8192];
            for (int i = 0; i < count; i++) {
                String name = in.readUTF();
                long left = in.readLong();
                addInfo("正在接收：" + name + "\n");
                // A file of the same name already in the folder is overwritten.
                try (OutputStream fos = new BufferedOutputStream(new FileOutputStream(folder + "/" + name))) {
                    while (left > 0) {
                        // Reads at most the bytes left for this file, so the next file's header is
                        // never taken as data.
                        int len = in.read(buffer, 0, (int) Math.min(buffer.length, left));
                        // The stream ended before the announced size, meaning the sender stopped
                        // partway through a file.
                        if (len == -1) {
                            throw new EOFException(name);
                        }
                        fos.write(buffer, 0, len);
                        left -= len;
                    }
                }
                addInfo("接收完成：" + name + "\n");
            }
            // Acknowledged before the last line, so both sides agree on the outcome.
            out.writeByte(1);
            out.flush();
            success = true;
            addInfo("全部接收完成！\n");
        } catch (Exception e) {
            e.printStackTrace();
            // Files finished before the failure stay in the download folder.
            addInfo("接收失败！\n");
        }
        receiveStatus = 0;
        if (isReceiveDestroy) {
            App.getContext().showToast(success ? "接收完成！" : "接收失败！");
        }
    }

    private static void addInfo(String line) {
        // receiveInfo keeps the whole log, while the event carries only the new line.
        receiveInfo = receiveInfo + line;
        EventBus.getDefault().post(new ReceiveFileEvent(line));
    }

    private static void closeServer() {
        try {
            // Errors on close are ignored; the field is cleared either way.
            serverSocket.close();
        } catch (IOException ignored) {
        }
        serverSocket = null;
    }

    private static void sleep() {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException ignored) {
        }
    }
}
