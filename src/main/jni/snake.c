/*
 * libsnake: the game's core behind SnakeJNIWrapper. It keeps the menu, the board, the snake, the
 * apple and the score, and draws them with GL ES 1; textures, sounds, settings, vibration, the ad
 * view and the other screens are reached through the GameSystem callbacks.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <GLES/gl.h>

#define COLS 20
#define ROWS 30
#define INTERVAL 150 /* ms between two moves */
#define MENU 0
#define PLAYING 1
#define OVER 2

enum { T_CELL, T_APPLE, T_PLAY, T_GAMEBOX, T_MORE, T_SOUND_ON, T_SOUND_OFF, T_SUBMIT, T_RETRY, T_DIGITS, T_COUNT };
static const char *texture_files[T_COUNT] = { "cell.png", "apple.png", "play.png", "gamebox.png", "more.png",
        "sound_on.png", "sound_off.png", "submit.png", "retry.png", "digits.png" };
static int textures[T_COUNT];

static __thread JNIEnv *env;
static jobject game_system, activity;
static int mode, paused, sound = 1;
static float width, height, cell, ox, oy;
/* the snake, head first; (dx, dy) is the last move, (nx, ny) the next */
static int sx[COLS * ROWS], sy[COLS * ROWS], len, dx, dy, nx, ny, ax, ay, score;
static jlong last_move;

static jmethodID method(const char *name, const char *sig) {
    jclass c = (*env)->GetObjectClass(env, game_system);
    jmethodID m = (*env)->GetMethodID(env, c, name, sig);
    (*env)->DeleteLocalRef(env, c);
    return m;
}

static void call(const char *name) {
    (*env)->CallVoidMethod(env, game_system, method(name, "()V"));
}

static void play(const char *name) {
    if (sound)
        call(name);
}

static void place_apple(void) {
    int x, y, i, k;
    if (len == COLS * ROWS)
        return;
    k = rand() % (COLS * ROWS - len);
    for (y = 0; y < ROWS; y++)
        for (x = 0; x < COLS; x++) {
            for (i = 0; i < len && (sx[i] != x || sy[i] != y); i++)
                ;
            if (i == len && k-- == 0) {
                ax = x;
                ay = y;
                return;
            }
        }
}

static void start_game(void) {
    int i;
    for (len = 3, i = 0; i < len; i++) {
        sx[i] = COLS / 2 - i;
        sy[i] = ROWS / 2;
    }
    dx = nx = 1;
    dy = ny = 0;
    ax = COLS / 2 + 3; /* the first apple lies ahead */
    ay = ROWS / 2;
    score = 0;
    last_move = 0;
    mode = PLAYING;
    play("playButtonPressed");
    call("adViewGone");
}

/* step() returns false on it, and the game loop then asks the UI thread to show the ad */
static jboolean lose(void) {
    mode = OVER;
    call("vibrate");
    play("playLost");
    return JNI_FALSE;
}

/* the top of button i, 0 to 3 from the top; each is half the width wide and a tenth of the height high */
static float button_top(int i) {
    return height * (2 + 3 * i) / 20;
}

/* the button under (x, y): 0 to 3 from the top, or -1 */
static int button_at(float x, float y) {
    int i;
    for (i = 0; i < 4; i++)
        if (x >= width / 4 && x <= width * 3 / 4 && y >= button_top(i) && y <= button_top(i) + height / 10)
            return i;
    return -1;
}

static void drop_refs(void) {
    if (game_system) {
        (*env)->DeleteGlobalRef(env, game_system);
        (*env)->DeleteGlobalRef(env, activity);
    }
    game_system = activity = NULL;
}

JNIEXPORT void JNICALL Java_com_solbelor_glowsnake_SnakeJNIWrapper_init(JNIEnv *e, jobject self, jobject gs, jobject act) {
    int i;
    env = e;
    if (!(*env)->IsSameObject(env, activity, act)) /* a new game screen; a surface made anew keeps its game */
        mode = MENU;
    drop_refs();
    game_system = (*env)->NewGlobalRef(env, gs);
    activity = (*env)->NewGlobalRef(env, act);
    for (i = 0; i < T_COUNT; i++) {
        jstring file = (*env)->NewStringUTF(env, texture_files[i]);
        textures[i] = (*env)->CallIntMethod(env, game_system, method("loadTexture", "(Ljava/lang/String;I)I"), file, -1);
        (*env)->DeleteLocalRef(env, file);
    }
    jstring key = (*env)->NewStringUTF(env, "sound");
    sound = (*env)->CallIntMethod(env, game_system, method("readPreference", "(Ljava/lang/String;)I"), key);
    (*env)->DeleteLocalRef(env, key);
    paused = 0;
    play("playEffects");
}

JNIEXPORT void JNICALL Java_com_solbelor_glowsnake_SnakeJNIWrapper_gc(JNIEnv *e, jobject self) {
    int i;
    env = e;
    if (!game_system)
        return;
    for (i = 0; i < T_COUNT; i++)
        if (textures[i] > 0) {
            (*env)->CallVoidMethod(env, game_system, method("deleteTexture", "(I)V"), textures[i]);
            textures[i] = 0;
        }
    drop_refs();
}

JNIEXPORT void JNICALL Java_com_solbelor_glowsnake_SnakeJNIWrapper_onResume(JNIEnv *e, jobject self) {
    paused = 0;
}

JNIEXPORT void JNICALL Java_com_solbelor_glowsnake_SnakeJNIWrapper_onPause(JNIEnv *e, jobject self) {
    paused = 1;
}

JNIEXPORT void JNICALL Java_com_solbelor_glowsnake_SnakeJNIWrapper_surfaceChanged(JNIEnv *e, jobject self, jint w, jint h) {
    width = w;
    height = h;
    cell = width / COLS < height / ROWS ? width / COLS : height / ROWS;
    ox = (width - cell * COLS) / 2;
    oy = (height - cell * ROWS) / 2;
    glViewport(0, 0, w, h);
    glMatrixMode(GL_PROJECTION);
    glLoadIdentity();
    glOrthof(0, width, height, 0, -1, 1); /* pixels, y down as in touches */
    glMatrixMode(GL_MODELVIEW);
    glLoadIdentity();
}

JNIEXPORT jboolean JNICALL Java_com_solbelor_glowsnake_SnakeJNIWrapper_step(JNIEnv *e, jobject self, jlong now) {
    int hx, hy, i, grow;
    env = e;
    if (mode != PLAYING || paused || now - last_move < INTERVAL)
        return JNI_TRUE;
    last_move = now;
    dx = nx;
    dy = ny;
    hx = sx[0] + dx;
    hy = sy[0] + dy;
    grow = hx == ax && hy == ay;
    if (hx < 0 || hy < 0 || hx >= COLS || hy >= ROWS) {
        play("playHitborder");
        return lose();
    }
    for (i = 0; i < len - !grow; i++) /* the tail moves away unless the snake grows */
        if (sx[i] == hx && sy[i] == hy)
            return lose();
    if (grow)
        len++;
    for (i = len - 1; i > 0; i--) {
        sx[i] = sx[i - 1];
        sy[i] = sy[i - 1];
    }
    sx[0] = hx;
    sy[0] = hy;
    if (grow) {
        score += 10;
        play("playEatApple");
        place_apple();
    }
    return JNI_TRUE;
}

static void quad(int texture, float x, float y, float w, float h, float u0, float u1) {
    GLfloat v[] = { x, y, x + w, y, x, y + h, x + w, y + h };
    GLfloat uv[] = { u0, 0, u1, 0, u0, 1, u1, 1 };
    if (texture) {
        glEnable(GL_TEXTURE_2D);
        glBindTexture(GL_TEXTURE_2D, texture);
    } else {
        glDisable(GL_TEXTURE_2D);
    }
    glVertexPointer(2, GL_FLOAT, 0, v);
    glTexCoordPointer(2, GL_FLOAT, 0, uv);
    glDrawArrays(GL_TRIANGLE_STRIP, 0, 4);
}

static void button(int i, int texture) {
    quad(textures[texture], width / 4, button_top(i), width / 2, height / 10, 0, 1);
}

JNIEXPORT jboolean JNICALL Java_com_solbelor_glowsnake_SnakeJNIWrapper_render(JNIEnv *e, jobject self) {
    int i;
    char digits[12];
    glClearColor(0, 0, 0, 1);
    glClear(GL_COLOR_BUFFER_BIT);
    glEnableClientState(GL_VERTEX_ARRAY);
    glEnableClientState(GL_TEXTURE_COORD_ARRAY);
    glEnable(GL_BLEND);
    glBlendFunc(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
    glColor4f(0.05f, 0.15f, 0.05f, 1);
    quad(0, ox, oy, cell * COLS, cell * ROWS, 0, 1);
    glColor4f(1, 1, 1, 1);
    if (mode == MENU) {
        button(0, T_PLAY);
        button(1, T_GAMEBOX);
        button(2, T_MORE);
        button(3, sound ? T_SOUND_ON : T_SOUND_OFF);
        return JNI_TRUE;
    }
    for (i = 0; i < len; i++)
        quad(textures[T_CELL], ox + sx[i] * cell, oy + sy[i] * cell, cell, cell, 0, 1);
    quad(textures[T_APPLE], ox + ax * cell, oy + ay * cell, cell, cell, 0, 1);
    snprintf(digits, sizeof digits, "%d", score);
    for (i = 0; digits[i]; i++) /* digits.png holds 0 to 9 in 16 slots */
        quad(textures[T_DIGITS], ox + i * cell, oy, cell, cell, (digits[i] - '0') / 16.0f, (digits[i] - '0' + 1) / 16.0f);
    if (mode == OVER) {
        button(0, T_SUBMIT);
        button(1, T_RETRY);
    }
    return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_com_solbelor_glowsnake_SnakeJNIWrapper_onTouchEvent(JNIEnv *e, jobject self, jint id, jint key,
        jint action, jfloat x, jfloat y) {
    int b;
    env = e;
    if (action != 0 || !game_system) /* MotionEvent.ACTION_DOWN */
        return;
    if (mode == PLAYING) { /* turn toward the touch */
        if (dx == 0) {
            nx = x < ox + (sx[0] + 0.5f) * cell ? -1 : 1;
            ny = 0;
        } else {
            ny = y < oy + (sy[0] + 0.5f) * cell ? -1 : 1;
            nx = 0;
        }
        return;
    }
    b = button_at(x, y);
    if (mode == OVER && b == 0) {
        play("playButtonPressed");
        (*env)->CallVoidMethod(env, game_system, method("submitClicked", "(I)V"), score);
    } else if ((mode == OVER && b == 1) || (mode == MENU && b == 0)) {
        start_game();
    } else if (mode == MENU && b > 0) {
        play("playButtonPressed");
        if (b == 1) {
            call("gameboxClicked");
        } else if (b == 2) {
            call("moreClicked");
        } else {
            jstring name = (*env)->NewStringUTF(env, "sound");
            sound = !sound;
            (*env)->CallVoidMethod(env, game_system, method("writePreference", "(Ljava/lang/String;I)V"), name, sound);
            (*env)->DeleteLocalRef(env, name);
        }
    }
}

JNIEXPORT jboolean JNICALL Java_com_solbelor_glowsnake_SnakeJNIWrapper_onBack(JNIEnv *e, jobject self) {
    env = e;
    if (mode == MENU)
        return JNI_FALSE;
    mode = MENU;
    call("adViewShow");
    return JNI_TRUE;
}
