package app.reader;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

/*
       TCP连接
 */
public class SocketConnector {
    public static Socket socket;

    public synchronized static Socket connect(String host, String port) {
        if (socket != null && !isSocketClosed(socket)) {
            return socket;
        } else {
            try {
                socket = new Socket();
                InetSocketAddress addr = new InetSocketAddress(InetAddress.getByName(host), Integer.valueOf(port));
                socket.setTcpNoDelay(true);  // 禁用 Nagle 算法
                socket.connect(addr, 1800);
                socket.setSoTimeout(5000);     // SO_TIMEOUT 选项的超时值
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return socket;
        }
    }

    // 构造报文
    public static byte[] buildFrame(String Command, String Data) {
        byte[] tempbyte = {}; // 通讯头
        byte[] Commandfs = Command.getBytes(); //这是 Command
        byte[] Datafs;

        if (Data != null && !"".equals(Data)){
            byte[] tempbs = Data.getBytes();
            Datafs = new byte[tempbs.length / 2];
            for (int i = 0; i < tempbs.length; i += 2) {
                String tempstr = new String(tempbs, i, 2);
                Datafs[i / 2] = (byte) Integer.parseInt(tempstr, 16);//十六进制字符串转字节
            }
        } else {
            Datafs = new byte[0];
        }

        byte[] tempinfo = new byte[Commandfs.length + 5 + Datafs.length + 1]; // 构造报文

        for (int i = 0; i < 5; i++) {
            tempinfo[0 + i] = (byte) tempbyte[i];    //通讯头
        }
        int len = tempinfo.length - 3;
        tempinfo[0 + 5 - 4] = (byte) ((len & 0xff00) / 256);
        tempinfo[1 + 5 - 4] = (byte) (len & 0x00ff);
        for (int i = 0; i < Commandfs.length; i++) {
            tempinfo[5 + i] = (byte) Commandfs[i];//命令
        }
        for (int i = 0; i < Datafs.length; i++) {
            tempinfo[5 + Commandfs.length + i] = (byte) Datafs[i];//数据
        }
        int asum = 0;
        for (int i = 1; i < tempinfo.length; i++) {
            asum = asum + tempinfo[i];
        }
        asum = asum & 0x00ff;
        tempinfo[tempinfo.length - 1] = (byte) (asum);//校验和

        return tempinfo;
    }

    public static Boolean isSocketClosed(Socket soc) {
        // 空 socket 视为已关闭
        if (soc == null) {
            return true;
        }

        try {
            // Check if the socket is closed (not connected)
            if (soc.isClosed() || !soc.isConnected()) {
                return true;
            }
        } catch (Exception ex) {
            return true;
        }
        return false;
    }

    /*
        以 b 为报文头，从第 5 字节起写入 framData（不含其末尾字节），
        并重新计算长度和校验和
     */
    public static byte[] joinFrames(byte[] b, byte[] framData) {
        int len = (b.length) + (framData.length);
        byte[] frame = new byte[len];
        System.arraycopy(b, 0, frame, 0, b.length);
        frame[1] = (byte) (((len - 3) & 0xff00) / 256);
        frame[2] = (byte) ((len - 3) & 0x00ff);
        System.arraycopy(framData, 0, frame, 5, framData.length - 1);
        int asum = 0;
        for (int i = 1; i < frame.length; i++) asum = asum + frame[i];
        asum = asum & 0x00ff;
        frame[frame.length - 1] = (byte) (asum);//校验和
        return frame;
    }
}
