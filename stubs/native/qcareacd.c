/*
 * Stand-in for the native area-code library (libqcareacd) that com.jalmebex.PhoneArea.AreaCode
 * loads. It reads the app's own plain data file (res/raw/areacode), UTF-8 lines:
 *   D yyyymmdd            date of the data
 *   A <code without 0> <name>   a city dial code, e.g. "A 755 广东深圳"
 *   M <mobile prefix> <text>    a mobile number prefix, e.g. "M 1380013 北京 移动"
 * A handle is an index (from 1) into the loaded tables.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>

#define MAX_DB 16

struct rec { char kind; char key[16]; char *text; };
struct db { int used, date, n; struct rec *recs; };

static struct db dbs[MAX_DB];

static int parse(char *buf, long len)
{
	int h;
	for (h = 0; h < MAX_DB && dbs[h].used; h++);
	if (h == MAX_DB) return 0;
	struct db *d = &dbs[h];
	memset(d, 0, sizeof *d);
	int cap = 64;
	d->recs = malloc(cap * sizeof *d->recs);
	char *p = buf, *end = buf + len;
	while (p < end) {
		char *nl = memchr(p, '\n', end - p);
		if (!nl) nl = end;
		*nl = 0;
		if (nl > p && nl[-1] == '\r') nl[-1] = 0;
		char kind = *p, key[16];
		int off = 0;
		if (kind == 'D') {
			d->date = 0;
			if (sscanf(p + 1, " %15s", key) == 1) {
				int v = atoi(key);
				d->date = ((v / 10000) << 16) | (((v / 100) % 100) << 8) | (v % 100);
			}
		} else if ((kind == 'A' || kind == 'M') && sscanf(p + 1, " %15s %n", key, &off) == 1 && off > 0) {
			if (d->n == cap) d->recs = realloc(d->recs, (cap *= 2) * sizeof *d->recs);
			struct rec *r = &d->recs[d->n++];
			r->kind = kind;
			strcpy(r->key, key);
			r->text = strdup(p + 1 + off);
		}
		p = nl + 1;
	}
	d->used = 1;
	return h + 1;
}

static int load(FILE *f, long offset, long length)
{
	if (!f) return 0;
	if (length < 0) {
		fseek(f, 0, SEEK_END);
		length = ftell(f) - offset;
	}
	char *buf = malloc(length + 1);
	int h = 0;
	if (fseek(f, offset, SEEK_SET) == 0 && fread(buf, 1, length, f) == (size_t) length) {
		buf[length] = 0;
		h = parse(buf, length);
	}
	free(buf);
	return h;
}

static struct db *get(int h)
{
	return (h >= 1 && h <= MAX_DB && dbs[h - 1].used) ? &dbs[h - 1] : NULL;
}

JNIEXPORT jint JNICALL Java_com_jalmebex_PhoneArea_AreaCode_open(JNIEnv *env, jclass cls, jstring path)
{
	if (!path) return 0;
	const char *s = (*env)->GetStringUTFChars(env, path, NULL);
	FILE *f = fopen(s, "rb");
	(*env)->ReleaseStringUTFChars(env, path, s);
	int h = load(f, 0, -1);
	if (f) fclose(f);
	return h;
}

JNIEXPORT jint JNICALL Java_com_jalmebex_PhoneArea_AreaCode_openfd(JNIEnv *env, jclass cls, jobject fdObj, jlong offset, jlong length)
{
	if (!fdObj) return 0;
	jclass c = (*env)->GetObjectClass(env, fdObj);
	jfieldID fid = (*env)->GetFieldID(env, c, "fd", "I");
	if (!fid) return 0;
	int fd = dup((*env)->GetIntField(env, fdObj, fid));
	if (fd < 0) return 0;
	FILE *f = fdopen(fd, "rb");
	int h = load(f, offset, length);
	if (f) fclose(f); else close(fd);
	return h;
}

JNIEXPORT jstring JNICALL Java_com_jalmebex_PhoneArea_AreaCode_findByNumber(JNIEnv *env, jclass cls, jint h, jstring number, jboolean all)
{
	struct db *d = get(h);
	if (!d || !number) return NULL;
	char digits[64];
	int n = 0;
	const char *s = (*env)->GetStringUTFChars(env, number, NULL);
	for (const char *p = s; *p && n < 63; p++)
		if (*p >= '0' && *p <= '9') digits[n++] = *p;
	digits[n] = 0;
	(*env)->ReleaseStringUTFChars(env, number, s);
	/* mobile: longest M prefix; fixed line: the A code after the leading 0 */
	struct rec *best = NULL;
	size_t bestLen = 0;
	for (int i = 0; i < d->n; i++) {
		struct rec *r = &d->recs[i];
		size_t kl = strlen(r->key);
		if (r->kind == 'M' && digits[0] == '1' && n >= 7 && kl > bestLen && strncmp(digits, r->key, kl) == 0) {
			best = r;
			bestLen = kl;
		} else if (r->kind == 'A' && digits[0] == '0' && digits[1] != '0' && kl > bestLen
				&& (kl == 2 || kl == 3) && strncmp(digits + 1, r->key, kl) == 0) {
			best = r;
			bestLen = kl;
		}
	}
	return best ? (*env)->NewStringUTF(env, best->text) : NULL;
}

JNIEXPORT jint JNICALL Java_com_jalmebex_PhoneArea_AreaCode_getAreas(JNIEnv *env, jclass cls, jint h, jobjectArray names, jintArray counts)
{
	struct db *d = get(h);
	if (!d) return 0;
	jsize max = (*env)->GetArrayLength(env, names);
	jsize maxc = (*env)->GetArrayLength(env, counts);
	if (maxc < max) max = maxc;
	int k = 0;
	for (int i = 0; i < d->n && k < max; i++) {
		if (d->recs[i].kind != 'A') continue;
		jstring name = (*env)->NewStringUTF(env, d->recs[i].text);
		(*env)->SetObjectArrayElement(env, names, k, name);
		(*env)->DeleteLocalRef(env, name);
		jint code = atoi(d->recs[i].key);
		(*env)->SetIntArrayRegion(env, counts, k, 1, &code);
		k++;
	}
	return k;
}

JNIEXPORT jint JNICALL Java_com_jalmebex_PhoneArea_AreaCode_getCount(JNIEnv *env, jclass cls, jint h)
{
	struct db *d = get(h);
	return d ? d->n : 0;
}

JNIEXPORT jint JNICALL Java_com_jalmebex_PhoneArea_AreaCode_getDate(JNIEnv *env, jclass cls, jint h)
{
	struct db *d = get(h);
	return d ? d->date : 0;
}

JNIEXPORT void JNICALL Java_com_jalmebex_PhoneArea_AreaCode_close(JNIEnv *env, jclass cls, jint h)
{
	struct db *d = get(h);
	if (!d) return;
	for (int i = 0; i < d->n; i++) free(d->recs[i].text);
	free(d->recs);
	memset(d, 0, sizeof *d);
}
