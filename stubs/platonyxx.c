/*
 * Stand-in for the board's native library "platonyxx", which BOnyxxPlatformService loads over
 * JNI. fwSndCmd0 runs its command through /bin/sh. There is no board here, so each device call
 * appends one line, its name followed by its arguments, to the file named by ONYXX_DEVICE_LOG,
 * or to standard output where that is unset, and returns 0.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <sys/wait.h>

#define NATIVE(name) JNIEXPORT jint JNICALL Java_com_callavo_platOnyxx_BOnyxxPlatformService_##name

static jint device(JNIEnv *env, const char *name, jstring arg, const char *number)
{
  const char *path = getenv("ONYXX_DEVICE_LOG");
  FILE *out = path ? fopen(path, "a") : stdout;
  if (out == NULL) return -1;
  fputs(name, out);
  if (arg != NULL)
  {
    const char *text = (*env)->GetStringUTFChars(env, arg, NULL);
    fprintf(out, " %s", text);
    (*env)->ReleaseStringUTFChars(env, arg, text);
  }
  if (number != NULL) fprintf(out, " %s", number);
  fputc('\n', out);
  if (path) fclose(out); else fflush(out);
  return 0;
}

static jint deviceReboot(JNIEnv *env, const char *name, jstring arg, jint must_reboot)
{
  char number[16];
  snprintf(number, sizeof number, "%d", (int) must_reboot);
  return device(env, name, arg, number);
}

NATIVE(fwSndCmd0)(JNIEnv *env, jobject self, jstring cmd)
{
  const char *text = (*env)->GetStringUTFChars(env, cmd, NULL);
  int status = system(text);
  (*env)->ReleaseStringUTFChars(env, cmd, text);
  return WIFEXITED(status) ? WEXITSTATUS(status) : -1;
}

NATIVE(resetOnyxxNetwork0)(JNIEnv *env, jobject self) { return device(env, "resetOnyxxNetwork0", NULL, NULL); }
NATIVE(fwSndCan0)(JNIEnv *env, jobject self, jstring can) { return device(env, "fwSndCan0", can, NULL); }
NATIVE(fwUpdSrv0)(JNIEnv *env, jobject self, jstring srv, jint must_reboot) { return deviceReboot(env, "fwUpdSrv0", srv, must_reboot); }
NATIVE(fwUpdFileDrv0)(JNIEnv *env, jobject self, jstring drv, jint must_reboot) { return deviceReboot(env, "fwUpdFileDrv0", drv, must_reboot); }
NATIVE(fwUpdMainProcessorFiles0)(JNIEnv *env, jobject self) { return device(env, "fwUpdMainProcessorFiles0", NULL, NULL); }
NATIVE(fwUpdFileSystemDriver0)(JNIEnv *env, jobject self) { return device(env, "fwUpdFileSystemDriver0", NULL, NULL); }
NATIVE(fwUpdNiagaraService0)(JNIEnv *env, jobject self) { return device(env, "fwUpdNiagaraService0", NULL, NULL); }
NATIVE(fwUpdCanService0)(JNIEnv *env, jobject self) { return device(env, "fwUpdCanService0", NULL, NULL); }
NATIVE(fwUpdNreProperties0)(JNIEnv *env, jobject self) { return device(env, "fwUpdNreProperties0", NULL, NULL); }
NATIVE(fwOnyxxUpdate0)(JNIEnv *env, jobject self) { return device(env, "fwOnyxxUpdate0", NULL, NULL); }
