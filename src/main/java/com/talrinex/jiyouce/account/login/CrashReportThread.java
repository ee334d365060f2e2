/*
 * Builds a crash report on its own thread. Each entry in the handler's deviceInfo map becomes one
 * key=value line, collected after collectDeviceInfo runs. The full stack trace text is appended
 * after those lines, and the result is passed to CrashHandler.writeCrashLog.
 */
package com.talrinex.jiyouce.account.login;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Map;

class CrashReportThread extends Thread {
  final CrashHandler handler;
  private final Throwable throwable;

  CrashReportThread(CrashHandler handler, Throwable ex) {
    super();
    this.handler = handler;
    throwable = ex;
  }

  @Override
  public void run() {
    throwable.printStackTrace();
    handler.collectDeviceInfo(handler.context);
    StringBuffer sb = new StringBuffer();
    for (Map.Entry<String, String> entry : handler.deviceInfo.entrySet()) {
      String key = entry.getKey();
      String value = entry.getValue();
      sb.append(key + "=" + value + "\n");
    }
    Writer writer = new StringWriter();
    PrintWriter printWriter = new PrintWriter(writer);
    throwable.printStackTrace(printWriter);
    // Each cause is printed again as its own trace, on top of the Caused by sections that
    // printStackTrace already wrote.
    for (Throwable cause = throwable.getCause(); cause != null; cause = cause.getCause()) {
      cause.printStackTrace(printWriter);
    }
    // Closing the PrintWriter flushes it, so writer.toString below holds the whole trace.
    printWriter.close();
    String result = writer.toString();
    sb.append(result);
    CrashHandler.writeCrashLog(handler, sb);
  }
}
