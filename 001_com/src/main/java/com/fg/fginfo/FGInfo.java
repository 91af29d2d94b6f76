/*
 * Process-wide singleton that supplies one machine id per install. The first call reads the id
 * from a file under the SDK directory. If the file is missing, blank or unreadable, a random id is
 * made and written there. Later calls return the cached value.
 */
package com.fg.fginfo;

import android.content.Context;

import com.fg.platform.util.FGConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.UUID;

/**
 * 设备信息: 机器码首次生成后保存在 SDK 目录下的文件中, 之后一直沿用
 */
public class FGInfo {
	private static FGInfo instance;
	private String machineId;

	private FGInfo() {
	}

	public synchronized static FGInfo getInstance() {
		if (instance == null) {
			instance = new FGInfo();
		}
		return instance;
	}

	/**
	 * 读取机器码; 文件中没有时生成一个并写入文件
	 */
	public synchronized String getMachineID(Context context) {
		// Once set, the cached id is returned without touching the file again.
		if (machineId != null) {
			return machineId;
		}
		File file = new File(FGConfig.GAME_FILE_PATH, FGConfig.FG_MACHINE_CODE_FILE);
		if (file.exists()) {
			try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
				String line = reader.readLine();
				if (line != null && line.trim().length() > 0) {
					machineId = line.trim();
					return machineId;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// A UUID with its four dashes removed, so 32 hex characters. If the write fails, the id is
		// still returned but lives only in memory.
		machineId = UUID.randomUUID().toString().replace("-", "");
		file.getParentFile().mkdirs();
		try (FileWriter writer = new FileWriter(file)) {
			writer.write(machineId);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return machineId;
	}
}
