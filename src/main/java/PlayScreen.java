/*
 * Runs one play session of a board game: the constructor opens the score record store and loads
 * every image, sound, the timeline and the board, then update and render drive each level as a
 * small state machine. A paused state shows the score screen until FIRE is pressed, and only after
 * loading. Play then routes keys to the board and advances the timeline. Reaching targetScore or
 * running out of time sets levelOver, and after a countdown startLevel prepares the next level.
 * startLevel uses board and timeline, so it needs a successful loadResources first; addCombo
 * raises score and spawns popups, and saveScore and loadScore persist progress in one record.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Игровой экран
 */
public final class PlayScreen extends Screen {

    /**
     * The constructor does not start a level, so targetScore, the timer and paused keep their
     * defaults until startLevel is called.
     */
    public PlayScreen(Screen prev) {
        super(prev);
        // Открытие или создание хранилища записей
        try {
            // With create set to true the store is made if missing. If this fails, scoreStore is
            // null, and saveScore, loadScore and the closing step of stop do nothing.
            scoreStore = RecordStore.openRecordStore("TS2_SCORE", true);
        } catch (Exception ex) {
            ex.printStackTrace();
            scoreStore = null;
        }

        // loadResources renders one frame through MainCanvas before it decodes images, so the
        // screen shows something during the load.
        loadResources();
    }

    /**
     * Called once per tick. While paused, only FIRE is read and nothing else advances. Otherwise
     * keys go to the board, the level end is checked, the end countdown runs and popups age, in
     * that order.
     */
    public final void update() {
        if (paused) {
            // Экран перед началом уровня
            if (resourcesLoaded && MainCanvas.consumeKey(Canvas.FIRE)) {
                // The return below means this FIRE press is consumed here, and is not also passed
                // to board.toggleMode on the same tick.
                paused = false;
            }
            return;
        }

        // Обработка кнопки вызова меню
        if (MainCanvas.consumeKey(Canvas.KEY_POUND)) {
            // The pound key closes the screen. Because this is an if/else chain, board input is
            // skipped on the tick the screen closes.
            close();
        } else if (board != null) {
            // At most one key is consumed per tick; the mode switch takes priority over movement.
            if (MainCanvas.consumeKey(Canvas.FIRE)) {
                board.toggleMode();
            } else if (MainCanvas.consumeKey(Canvas.LEFT)) {
                // Row moves take -1 for left and +1 for right; column moves below take -1 for up
                // and +1 for down.
                board.moveAlongRow(-1);
            } else if (MainCanvas.consumeKey(Canvas.RIGHT)) {
                board.moveAlongRow(1);
            } else if (MainCanvas.consumeKey(Canvas.UP)) {
                board.moveAlongColumn(-1);
            } else if (MainCanvas.consumeKey(Canvas.DOWN)) {
                board.moveAlongColumn(1);
            }
            // The board updates on every unpaused tick, even when no key was pressed and while the
            // level-over countdown runs.
            board.update();
        }

        if (!levelOver) {
            // Обновить таймлайн
            timeline.update();

            // Ползунок дошёл до конца или достигнуты очки?
            boolean havescores = score >= targetScore;
            boolean timesup = timeline.done;
            // The score is tested together with the timeline. If both hold on the same tick,
            // havescores wins and the level counts as won.
            if (havescores || timesup) {
                // Конец уровня
                levelOver = true;
                // The countdown is decreased by MainCanvas.deltaTime on each later tick, until it
                // reaches zero or below.
                countdownMs = NiMidlet.LEVEL_END_WAIT_TIME;
                if (havescores) {
                    levelWon = true;
                } else {
                    // On a loss, score goes back to its value at the start of the level, so points
                    // from the failed attempt are lost. level is not raised, so the same level is
                    // played again.
                    score = levelStartScore;
                    levelWon = false;
                }
                // Жмакнуть звук
                Settings.stopAll();
                Settings.play(levelEndSoundId);
            }
        }
        if (levelOver) {
            // The test uses <= 0, so a large deltaTime that overshoots zero still ends the wait.
            // startLevel then clears levelOver and sets paused, which brings back the score
            // screen.
            if (countdownMs <= 0) {
                // Время вышло
                if (levelWon) {
                    // level rises only on a win. The next target then grows by 500 points and the
                    // time shrinks by 1000 ms.
                    level++;
                    NiMidlet.Girl.onLevelWon();
                }
                startLevel();
                // Оповестить
                NiMidlet.Girl.onLevelStart();
            } else {
                countdownMs -= MainCanvas.deltaTime;
            }
        }

        // Обновить эффекты
        for (int i = 0; i < popups.length; i++) {
            // Expired popups are set to null, which frees their slot for addCombo. Popups also
            // keep aging during the level-over countdown.
            TextPopup p = popups[i];
            if (p != null) {
                p.update();
                if (p.lifetime <= 0) {
                    // Сдохло
                    popups[i] = null;
                }
            }
        }
    }

    /**
     * Draws the background centred at (88, 104), half of the 176 by 208 size used for the ray
     * images below. It then draws either the pre-level score screen and returns, or the board, the
     * popups and the HUD or result label.
     */
    public final void render(Graphics g) {
        // Рисуем фон
        g.drawImage(background, 88, 104, Graphics.VCENTER | Graphics.HCENTER);

        if (paused) {
            // Экран перед началом уровня
            // Загрузка
            FontRenderer.drawText(NiMidlet.FONT_BLUE, "ЗАГРУЗКА", 88, 10, 2, g);
            // Очки
            FontRenderer.drawText(NiMidlet.FONT_BLUE, "ВАШ СЧЕТ:", 88, 45, 2, g);
            // Appending an empty string turns the int into text for drawText. Align 2 centres the
            // text on x = 88.
            FontRenderer.drawText(NiMidlet.FONT_BLUE, score + "", 88, 70, 2, g);
            // Очки для прохода
            FontRenderer
                    .drawText(NiMidlet.FONT_BLUE, "НУЖНО НАБРАТЬ:", 88, 110, 2, g);
            FontRenderer.drawText(NiMidlet.FONT_BLUE, targetScore + "", 88, 135, 2, g);
            // The prompt appears only once loading has succeeded, the same condition update checks
            // before it accepts FIRE.
            if (resourcesLoaded) {

                FontRenderer.drawText(NiMidlet.FONT_BLUE, "ЖМИ 5", 88, 183, 2,
                        g);
            }
            // Выход
            return;
        }

        // Сетки
        if (board != null) {
            board.render(g);
        }

        // Эффекты
        for (int i = 0; i < popups.length; i++) {
            TextPopup p = popups[i];
            if (p != null) {
                p.render(g);
            }
        }

        // Интерфейс
        // The result label is drawn over the grid and popups, because those are painted first.
        if (levelOver) {
            // Конец уровня
            if (overlay != null) {
                // Рисуем фон
                g.drawImage(overlay, 0, 6, Graphics.TOP | Graphics.LEFT);
            }
            String label = levelWon ? "ПОБЕДА" : "ПОРАЖЕНИЕ";
            FontRenderer.drawText(NiMidlet.FONT_BLUE, label, 88, 10, 2, g);

        } else {
            // Очки
            FontRenderer.drawText(NiMidlet.FONT_BLUE, score + "", 2, 20, 0,
                    g);
            // Проценты
            int percent = (score - levelStartScore) * 100 / (targetScore > levelStartScore ? targetScore - levelStartScore : targetScore);
            // The percent above is the points gained this level divided by the distance to the
            // target, using integer math. For example, with a start of 4000, a target of 8500 and
            // a score of 5125, it is 1125*100/4500 = 25. targetScore is the divisor when the
            // target is not above the start score. Align 1 right-aligns the text at x = 174.
            FontRenderer.drawText(NiMidlet.FONT_BLUE, percent + "%", 174, 20, 1, g);
            // Таймлайн
            timeline.render(g);
        }
    }

    // ===========================================================
    // СТАРТ И СТОП УРОВНЯ
    // ===========================================================

    public final void startLevel() {
        // Sets up the next level from level and score, and pauses on the score screen. board must
        // already exist: this is not null-checked, and board is created in loadResources.
        paused = true;
        // Настройка частиц под уровень
        if (level > 30) {
            // Все частицы
            board.setLevelTypes(hardLevelTypes);
        } else if (level > 15) {
            // Набор средней сложности
            board.setLevelTypes(mediumLevelTypes);
        } else {
            // Лёгкие
            board.setLevelTypes(easyLevelTypes);
        }

        // Настройка очков под уровень
        levelStartScore = score;
        // bestScore changes only here, from the score at the start of a level, so points gain
        // toward the best only when the next level starts.
        if (score > bestScore) bestScore = score;

        int baseTarget = 3500;
        int perLevelTarget = 500;

        // For example, level 1 from a score of 0 gives 0+3500+500 = 4000, and level 3 from 9000
        // gives 9000+3500+1500 = 14000.
        targetScore = score + baseTarget + level * perLevelTarget;

        // Начальные переменные таймера
        long baseTime = 60000;
        long baseDeduction = 1000;
        long perMinusLevels = 1;
        // time = 180000 - 1000*(level-1) ms. Level 1 gets 180000 ms, level 11 gets 170000, and
        // level 181 reaches 0.
        long time = baseTime * 3 - baseDeduction * (perMinusLevels * (level - 1));

        // Очистить эффекты
        for (int i = 0; i < popups.length; i++) {
            // Popups from the previous level are dropped, so none carry over onto the score
            // screen.
            popups[i] = null;
        }

        // Глобальные переменные
        System.out.println("LV: " + level + "; SC: " + targetScore + "; TM: " + time);
        // Clearing levelOver lets update test the timeline and score again. timeline.start
        // restarts the bar with the new duration.
        levelOver = false;
        timeline.start(time);
        if (!hasPlayed) {
            // hasPlayed turns true on the first startLevel, and this class never clears it.
            hasPlayed = true;
        }
    }

    // ===========================================================
    // СОХРАНЕНИЕ И ЗАГРУЗКА ОЧКОВ
    // ===========================================================

    public final void saveScore() {
        // A null store means opening failed or stop has already run, and saving is then skipped.
        if (scoreStore == null) return;
        try {
            // Создать выходные потоки данных
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            // Записать данные в поток
            dos.writeInt(level);
            dos.writeInt(levelStartScore);
            dos.writeInt(bestScore);
            dos.writeBoolean(Settings.soundEnabled);
            // Вернуть байты в массив
            dos.flush();
            byte[] record = baos.toByteArray();
            // Новая запись или обновление прошлой?
            if (scoreStore.getNumRecords() == 0) {
                scoreStore.addRecord(record, 0, record.length);
            } else {
                scoreStore.setRecord(1, record, 0, record.length);
            }
            // Очистить потоки
            dos.close();
            baos.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Restores the fields written by saveScore. The stored start-of-level score goes into score,
     * so a resumed game replays that level from the points it had when the level began. startLevel
     * derives the target and the time from level and score, so it should run after this.
     */
    public final void loadScore() {
        if (scoreStore == null) return;
        try {
            // Существуют ли ещё записи?
            if (scoreStore.getNumRecords() == 0) return;
            // Создать входные потоки данных
            ByteArrayInputStream bais = new ByteArrayInputStream(scoreStore.getRecord(1));
            DataInputStream dis = new DataInputStream(bais);
            // Прочитать настройки, все как по списку
            level = dis.readInt();
            score = dis.readInt();
            bestScore = dis.readInt();
            // Звук
            Settings.soundEnabled = dis.readBoolean();
            // Очистить потоки
            dis.close();
            bais.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Stops the game's sounds and closes the record store.
     */
    public final void stop() {
        Settings.stopAll();
        if (scoreStore == null) return;
        try {
            scoreStore.closeRecordStore();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // After this, saveScore, loadScore and another call to stop skip the store.
        scoreStore = null;
    }

    /**
     * Новое комбо
     *
     * @param count    Количество частиц в комбо
     * @param newcombo true, если комбо начинается заново
     */
    public final void addCombo(int count, boolean newcombo) {
        // Once the level has ended, combos change neither score nor popups during the countdown.
        if (levelOver) return;
        // A new combo resets comboCount to 1 with no popup. A continuing combo raises the count
        // and shows it in the first free popup slot. If every slot is taken, no popup and no sound
        // appear, but the score still grows.
        if (!newcombo) {
            comboCount++;
            for (int i = 0; i < popups.length; i++) {
                if (popups[i] == null) {
                    popups[i] = new TextPopup();
                    popups[i].text = "КОМБО Х " + comboCount;
                    // Integer division truncates toward zero: a random value of 37 gives
                    // (37-50)/10 = -1.
                    popups[i].velocityX = (NiMidlet.getRandomInt(100) - 50) / 10;
                    popups[i].velocityY = -10;
                    popups[i].decayX = 0;
                    popups[i].decayY = -2;
                    popups[i].moveTo(88, 104, 0L);
                    // The sound plays only when a popup was placed.
                    Settings.play(comboSoundId);
                    break;
                }
            }
        } else {
            comboCount = 1;
        }
        // Adds 10*comboCount*(1+2+...+count). For example, count 3 at comboCount 2 adds 20+40+60 =
        // 120. A count of 0 or less adds nothing.
        for (int i = 1; i <= count; i++) {
            score += i * 10 * comboCount;
        }
    }

    /**
     * Загрузка игрового контента
     */
    private void loadResources() {
        // Loads all images, sounds, the timeline and the board once, guarded by resourcesLoaded.
        // Any exception is printed and leaves resourcesLoaded false, so the pre-level screen will
        // not accept the start key.
        try {
            // resourcesLoaded makes a second call skip the loading. It is set only after every
            // step below has succeeded.
            if (!resourcesLoaded) {
                // Отрисовать кадр до загрузки
                MainCanvas.instance.renderFrame(true);

                background = Image.createImage("/176/bg_game.png");

                // Игровые контейнеры
                // -- Изображения частиц -- //
                animations[TILE_ANIM] = new FrameSequence(EffectSprite.TYPE_COUNT);
                // Each particle image is stored under its own EffectSprite type index.
                animations[TILE_ANIM].addFrame(EffectSprite.TYPE_RING, Image.createImage("/176/pe_ring.png"));
                animations[TILE_ANIM].addFrame(EffectSprite.TYPE_HEART, Image.createImage("/176/pe_heart.png"));
                animations[TILE_ANIM].addFrame(EffectSprite.TYPE_INAN, Image.createImage("/176/pe_inan.png"));
                animations[TILE_ANIM].addFrame(EffectSprite.TYPE_CROSS, Image.createImage("/176/pe_cross.png"));
                animations[TILE_ANIM].addFrame(EffectSprite.TYPE_CRYSTAL, Image.createImage("/176/pe_crystal.png"));
                animations[TILE_ANIM].addFrame(EffectSprite.TYPE_DROP, Image.createImage("/176/pe_drop.png"));


                // -- Взрыв ячейки -- //
                animations[BLAST_ANIM] = new FrameSequence(EffectSprite.TYPE_COUNT);
                // Each array is sized to the frame count of its blast resource and is passed to
                // NiMidlet.loadImageRes with that path.
                final int BF_RING = 4;
                final int BF_INAN = 4;
                final int BF_HEART = 5;
                final int BF_CROSS = 5;
                final int BF_CRYSTAL = 3;
                final int BF_DROP = 4;
                Image[] ring = new Image[BF_RING];
                Image[] inan = new Image[BF_INAN];
                Image[] heart = new Image[BF_HEART];
                Image[] cross = new Image[BF_CROSS];
                Image[] crystal = new Image[BF_CRYSTAL];
                Image[] drop = new Image[BF_DROP];
                NiMidlet.loadImageRes(ring, null, "/176/bl_ring.gfx");
                NiMidlet.loadImageRes(inan, null, "/176/bl_inan.gfx");
                NiMidlet.loadImageRes(heart, null, "/176/bl_heart.gfx");
                NiMidlet.loadImageRes(cross, null, "/176/bl_cross.gfx");
                NiMidlet.loadImageRes(crystal, null, "/176/bl_crystal.gfx");
                NiMidlet.loadImageRes(drop, null, "/176/bl_drop.gfx");
                long fdur = 100;
                // Each blast sequence lasts 100 ms per frame, so the ring runs 4*100 = 400 ms and
                // the crystal 300 ms.
                animations[BLAST_ANIM].addFrames(ring, ring.length * fdur);
                animations[BLAST_ANIM].addFrames(heart, heart.length * fdur);
                animations[BLAST_ANIM].addFrames(inan, inan.length * fdur);
                animations[BLAST_ANIM].addFrames(cross, cross.length * fdur);
                animations[BLAST_ANIM].addFrames(crystal, crystal.length * fdur);
                animations[BLAST_ANIM].addFrames(drop, drop.length * fdur);
                // -- Эффект нового очка -- //
                animations[STAR_ANIM] = new FrameSequence(STAR_FRAME_COUNT);
                final int FRAMES_BLUE = 3;
                final int FRAMES_YELLOW = 3;
                final int FRAMES_GREEN = 3;
                final int FRAMES_PURPLE = 3;
                Image[] blue = new Image[FRAMES_BLUE];
                Image[] yellow = new Image[FRAMES_YELLOW];
                Image[] green = new Image[FRAMES_GREEN];
                Image[] purple = new Image[FRAMES_PURPLE];
                NiMidlet.loadImageRes(blue, null, "/176/st_by.gfx");
                NiMidlet.loadImageRes(yellow, null, "/176/st_y.gfx");
                NiMidlet.loadImageRes(green, null, "/176/st_g.gfx");
                NiMidlet.loadImageRes(purple, null, "/176/st_p.gfx");
                long frameDuration = 200;

                // Unlike the blast sequences, each star sequence gets the same value of 200,
                // whatever its frame count.
                animations[STAR_ANIM].addFrames(blue, frameDuration);
                animations[STAR_ANIM].addFrames(yellow, frameDuration);
                animations[STAR_ANIM].addFrames(green, frameDuration);
                animations[STAR_ANIM].addFrames(purple, frameDuration);
                // -- Эффект убивалок -- //
                // Рисуем горизонтальный
                Image hLaserTile = Image.createImage("/176/ray_hr.png");
                // The horizontal ray is a mutable image 176 pixels wide, filled by repeating
                // ray_hr.png from the left. A last tile that does not fit is clipped at the edge.
                Image hLaser = Image.createImage(176, hLaserTile.getHeight());
                for (int i = 0; i < hLaser.getWidth(); i += hLaserTile.getWidth()) {
                    hLaser.getGraphics().drawImage(hLaserTile, i, 0, Graphics.TOP | Graphics.LEFT);
                }
                // Рисуем вертикальный
                Image vLaserTile = Image.createImage("/176/ray_vr.png");
                // The vertical ray is built the same way, as a column 208 pixels high made of
                // repeated ray_vr.png tiles.
                Image vLaser = Image.createImage(vLaserTile.getWidth(), 208);
                for (int i = 0; i < vLaser.getHeight(); i += vLaserTile.getHeight()) {
                    vLaser.getGraphics().drawImage(vLaserTile, 0, i, Graphics.TOP | Graphics.LEFT);
                }
                // Сохраняем
                animations[RAY_ANIM] = new FrameSequence(RAY_SLOT_COUNT);
                animations[RAY_ANIM].addFrame(RAY_H_SLOT, hLaser);
                animations[RAY_ANIM].addFrame(RAY_V_SLOT, vLaser);
                // -- Стрелочки подбора -- //
                animations[ARROW_ANIM] = new FrameSequence(ARROW_SLOT_COUNT);
                // Стрелки
                final int FRAMES_LEFT = 4;
                final int FRAMES_RIGHT = 4;
                final int FRAMES_UP = 4;
                final int FRAMES_DOWN = 4;
                Image[] left = new Image[FRAMES_LEFT];
                Image[] right = new Image[FRAMES_RIGHT];
                Image[] up = new Image[FRAMES_UP];
                Image[] down = new Image[FRAMES_DOWN];
                NiMidlet.loadImageRes(left, null, "/176/ar_left.gfx");
                NiMidlet.loadImageRes(right, null, "/176/ar_right.gfx");
                NiMidlet.loadImageRes(up, null, "/176/ar_up.gfx");
                NiMidlet.loadImageRes(down, null, "/176/ar_down.gfx");
                // Each arrow gets a static slot holding the last frame of its strip, followed by
                // its animated sequence. This matches the order of the constants, which alternate
                // between static and animated slots.
                long frameSpeed = 500;
                // Для каждой стрелки: статичный кадр и анимация
                animations[ARROW_ANIM].addFrame(ARROW_LEFT_SLOT, left[FRAMES_LEFT - 1]);
                animations[ARROW_ANIM].addFrames(left, frameSpeed);
                animations[ARROW_ANIM].addFrame(ARROW_RIGHT_SLOT, right[FRAMES_RIGHT - 1]);
                animations[ARROW_ANIM].addFrames(right, frameSpeed);
                animations[ARROW_ANIM].addFrame(ARROW_UP_SLOT, up[FRAMES_UP - 1]);
                animations[ARROW_ANIM].addFrames(up, frameSpeed);
                animations[ARROW_ANIM].addFrame(ARROW_DOWN_SLOT, down[FRAMES_DOWN - 1]);
                animations[ARROW_ANIM].addFrames(down, frameSpeed);


                // Инициализация таймлайна
                Image[] lifeFrames = new Image[ProgressBar.COUNT];
                // The images are placed at the indices ProgressBar defines, not in the order of
                // this listing.
                lifeFrames[ProgressBar.LEFT_CAP] = Image.createImage("/176/tl_start.png");
                lifeFrames[ProgressBar.RIGHT_CAP] = Image.createImage("/176/tl_end.png");
                lifeFrames[ProgressBar.LEFT_FILL] = Image.createImage("/176/tl_blue.png");
                lifeFrames[ProgressBar.MID_FILL] = Image.createImage("/176/tl_red.png");
                lifeFrames[ProgressBar.SPRITE_IMAGE] = Image.createImage("/176/tl_clock.png");
                timeline = new ProgressBar(lifeFrames);
                // A width of 156 centred on x = 88 leaves 10 pixels on each side of a 176-pixel
                // screen.
                timeline.centerX = 88;
                timeline.y = 198;
                timeline.width = 156;

                // Создаём игровое поле, игровые элементы игры
                board = new MenuController(this);

                // The board is centred on x = 88, and its origin sits at y = 119, below the HUD
                // text at y = 20.
                board.originX = 88;
                board.originY = 119;

                // Инициализация звуков
                comboSoundId = Settings.createPlayer("/midi/combo.mid", "audio/midi");
                // The returned ids are passed to Settings.play later: comboSoundId in addCombo and
                // levelEndSoundId at the end of a level.
                levelEndSoundId = Settings.createPlayer("/midi/level_end.mid", "audio/midi");

                // Игра создана
                resourcesLoaded = true;
            }

            // gc is requested on every call, even when loading was skipped.
            System.gc();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Анимации - рисунки эффектов
    public FrameSequence[] animations = new FrameSequence[ANIM_COUNT];

    // Попапы - текстовые выноски, появляются при эффектах
    private TextPopup[] popups = new TextPopup[NiMidlet.FLYING_TEXT_COUNT];

    // Таймлайн, показывающий оставшееся время
    private ProgressBar timeline;

    // Состояние экрана
    private boolean resourcesLoaded = false;
    /**
     * paused starts false. Only startLevel sets it true, and only FIRE in update clears it.
     */
    private boolean paused = false;
    public boolean hasPlayed = false;

    // Основные переменные геймплея
    public int level = 1;
    public int score = 0;
    public int targetScore = 0;
    /**
     * Public and read by RecordScreen through NiMidlet.Game.
     */
    public int bestScore = 0;
    /**
     * Starts at 0. A continuing combo before any new combo counts up from 1.
     */
    private int comboCount;
    // Для индикатора процентов
    private int levelStartScore = 0;

    // Графика
    public Image background;
    /**
     * Public and never assigned in this class. It is drawn only when another part of the program
     * sets it.
     */
    public Image overlay;

    // Таймер
    private long countdownMs;

    // Очки
    private RecordStore scoreStore;

    // Игровое поле
    private MenuController board;

    //=====================================================================
    // *** Эффекты *** //
    //=====================================================================

    private static int slotCounter = 0;
    /**
     * Static initializers run in textual order, so the counter gives RAY_H_SLOT 0, RAY_V_SLOT 1
     * and RAY_SLOT_COUNT 2. Inserting a constant shifts every one after it.
     */
    public final static int RAY_H_SLOT = slotCounter++;
    public final static int RAY_V_SLOT = slotCounter++;
    public final static int RAY_SLOT_COUNT = slotCounter;

    /**
     * A sound id from Settings.createPlayer, set in loadResources.
     */
    public int comboSoundId;

    // Стрелочки
    private static int arrowCounter = 0;
    /**
     * The values run 0 to 7, alternating static and animated slots per direction, and
     * ARROW_SLOT_COUNT is 8.
     */
    public static final int ARROW_LEFT_SLOT = arrowCounter++;
    public static final int ARROW_LEFT_ANIM_SLOT = arrowCounter++;
    public static final int ARROW_RIGHT_SLOT = arrowCounter++;
    public static final int ARROW_RIGHT_ANIM_SLOT = arrowCounter++;
    public static final int ARROW_UP_SLOT = arrowCounter++;
    public static final int ARROW_UP_ANIM_SLOT = arrowCounter++;
    public static final int ARROW_DOWN_SLOT = arrowCounter++;
    public static final int ARROW_DOWN_ANIM_SLOT = arrowCounter++;
    public static final int ARROW_SLOT_COUNT = arrowCounter;

    // Звёздочки
    private static int starCounter = 0;
    /**
     * BLUE 0 to PURPLE 3, with STAR_FRAME_COUNT 4, which sizes the STAR_ANIM sequence.
     */
    public static final int BLUE_STAR = starCounter++;
    public static final int YELLOW_STAR = starCounter++;
    public static final int GREEN_STAR = starCounter++;
    public static final int PURPLE_STAR = starCounter++;
    public static final int STAR_FRAME_COUNT = starCounter;

    // Индексы анимаций
    private static int animCounter = 0;
    /**
     * RAY 0, ARROW 1, STAR 2, TILE 3 and BLAST 4, so ANIM_COUNT is 5. The static init runs before
     * the instance initializer of animations, which therefore gets 5 slots.
     */
    public static final int RAY_ANIM = animCounter++;
    public static final int ARROW_ANIM = animCounter++;
    public static final int STAR_ANIM = animCounter++;
    public static final int TILE_ANIM = animCounter++;
    public static final int BLAST_ANIM = animCounter++;
    public static final int ANIM_COUNT = animCounter;

    // Типы частиц по сложности уровней
    private static final int[] easyLevelTypes = new int[]{
            EffectSprite.TYPE_CROSS,
            EffectSprite.TYPE_CRYSTAL,
            EffectSprite.TYPE_DROP,
            EffectSprite.TYPE_HEART};

    /**
     * Used by startLevel for levels 16 to 30. It adds TYPE_RING to the four types used for levels
     * 1 to 15.
     */
    private static final int[] mediumLevelTypes = new int[]{
            EffectSprite.TYPE_CROSS,
            EffectSprite.TYPE_CRYSTAL,
            EffectSprite.TYPE_DROP,
            EffectSprite.TYPE_HEART,
            EffectSprite.TYPE_RING};


    /**
     * Used from level 31 on. It adds TYPE_INAN, giving all six types loaded into TILE_ANIM.
     */
    private static final int[] hardLevelTypes = new int[]{
            EffectSprite.TYPE_CROSS,
            EffectSprite.TYPE_CRYSTAL,
            EffectSprite.TYPE_DROP,
            EffectSprite.TYPE_HEART,
            EffectSprite.TYPE_RING,
            EffectSprite.TYPE_INAN};

    // Звуки
    public int levelEndSoundId;
    // Завершён ли уровень
    private boolean levelOver;
    /**
     * Meaningful only while levelOver is true. It picks the result label and decides whether level
     * rises.
     */
    private boolean levelWon;
}
