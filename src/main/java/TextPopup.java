import javax.microedition.lcdui.Graphics;

/**
* Анимированный текстовый элемент.
*/
public final class TextPopup extends Actor
{
  /**
  * Обновление состояния объекта.
  *
  */
  public final void update()
  {
    // Обновляем состояние актера
    super.update();

    if (moving == false)
    {
      // Each step moves by the current velocity, and the velocity then shrinks by the decay. With
      // velocityX 4 and decayX 1, the steps are 4, 3, 2, 1, 0, -1 and so on, so the motion
      // reverses unless it is stopped.
      moveTo(currentX + velocityX, currentY + velocityY, moveDelay);
      velocityX -= decayX;
      velocityY -= decayY;
    }

    // lifetime counts down separately from the motion and may go below zero.
    lifetime -= MainCanvas.deltaTime;
  }

  /** {@inheritDoc} */
  public final void render(Graphics g)
  {
    FontRenderer.drawText(NiMidlet.FONT_BLUE, text, currentX, currentY, 2, g);
  }

  /** Отображаемый текст. */
  public String text;
  /** Дополнительное смещение по Y. */
  public int velocityY;
  /** Дополнительное смещение по X. */
  public int velocityX;
  /** Длительность одного шага перемещения. */
  public long moveDelay = 100;
  /** Время жизни объекта. */
  public long lifetime = 2000;
  /**Коэффициент X уменьшения скорости. */
  public int decayX;
  /** Коэффициент Y уменьшения скорости. */
  public int decayY;
}
