/*
 * Stand-in for the cloud server's alarm-video receiver (the server a one-key alarm reply names by
 * Ip and Port), which cannot be had: a small HTTP server on this machine's loopback address. The
 * stand-in host starts it when it first answers a one-key alarm, on the port of the system
 * property host.upload.port, else on any free port. Each POST's body is stored whole under the
 * query's FileName, and the query's fields beside it, one "name=value" a line, in FileName.txt;
 * the folder is the system property host.upload.dir, else <java.io.tmpdir>/telleza-upload. The
 * answer is 200 once both are stored, 400 for a request without FileName or Content-Length.
 */
package com.seldeto.api;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

class UploadReceiver {

    private static ServerSocket m_serverSocket;

    // The port it listens on, started on the first call
    static synchronized int getPort() {
        if (m_serverSocket == null) {
            try {
                m_serverSocket = new ServerSocket(Integer.getInteger("host.upload.port", 0), 50, InetAddress.getLoopbackAddress());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            Thread thread = new Thread(UploadReceiver::accept, "UploadReceiver");
            thread.setDaemon(true);
            thread.start();
        }
        return m_serverSocket.getLocalPort();
    }

    private static void accept() {
        while (true) {
            try (Socket socket = m_serverSocket.accept()) {
                receive(socket);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // One request: the request line, headers up to the blank line, then Content-Length bytes
    private static void receive(Socket socket) throws IOException {
        DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
        String strTarget = readLine(in).split(" ")[1];      // POST /?Account=…&FileName=… HTTP/1.1
        long s64Length = -1;
        for (String strLine = readLine(in); !strLine.isEmpty(); strLine = readLine(in)) {
            if (strLine.toLowerCase(Locale.ROOT).startsWith("content-length:")) {
                s64Length = Long.parseLong(strLine.substring(15).trim());
            }
        }
        StringBuilder sbFields = new StringBuilder();
        String strFileName = "";
        int s32Query = strTarget.indexOf('?');
        for (String strPair : s32Query < 0 ? new String[0] : strTarget.substring(s32Query + 1).split("&")) {
            String[] arrayPair = strPair.split("=", 2);
            String strValue = arrayPair.length > 1 ? URLDecoder.decode(arrayPair[1], "UTF-8") : "";
            sbFields.append(URLDecoder.decode(arrayPair[0], "UTF-8")).append('=').append(strValue).append('\n');
            if ("FileName".equals(arrayPair[0])) {
                strFileName = new File(strValue).getName();
            }
        }
        int s32Status = 400;
        if (!strFileName.isEmpty() && s64Length >= 0) {
            byte[] s8Body = new byte[(int) s64Length];
            in.readFully(s8Body);
            File fileDir = new File(System.getProperty("host.upload.dir",
                    new File(System.getProperty("java.io.tmpdir"), "telleza-upload").getPath()));
            fileDir.mkdirs();
            Files.write(new File(fileDir, strFileName).toPath(), s8Body);
            Files.write(new File(fileDir, strFileName + ".txt").toPath(), sbFields.toString().getBytes(StandardCharsets.UTF_8));
            s32Status = 200;
        }
        OutputStream out = socket.getOutputStream();
        out.write(("HTTP/1.1 " + s32Status + (s32Status == 200 ? " OK" : " Bad Request")
                + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.flush();
    }

    // A header line without its CR LF
    private static String readLine(DataInputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int s32Byte = in.read(); s32Byte >= 0 && s32Byte != '\n'; s32Byte = in.read()) {
            if (s32Byte != '\r') {
                line.write(s32Byte);
            }
        }
        return line.toString("ISO-8859-1");
    }
}
