package magical.videotomp3converter.mp3cutter.helpers;

import b.a.e_2;
import b.a.f_2;
import b.a.i;
import b.a.l;
import b.a.m;

public abstract class RxTransformers {
  /**
   * The single and observable helpers differ only in which b.a.g.a_2 method is passed to b; all of
   * them pass b.a.a.b.a_2.a() to a. Each transformer application builds a new chain.
   */
  private static e_2 singleIoToMain(b.a.a_2 upstream) {
    return upstream.b(b.a.g.a_2.a()).a(b.a.a.b.a_2.a());
  }

  private static l observableComputationToMain(i upstream) {
    return upstream.b(b.a.g.a_2.b()).a(b.a.a.b.a_2.a());
  }

  public static <T> m<T, T> observableComputationToMainTransformer() {
    return
        upstream -> observableComputationToMain(upstream);
  }

  private static e_2 singleComputationToMain(b.a.a_2 shouldEmitAds) {
    return shouldEmitAds.b(b.a.g.a_2.b()).a(b.a.a.b.a_2.a());
  }

  public static f_2 singleComputationToMainTransformer() {
    return upstream -> singleComputationToMain(upstream);
  }

  public static f_2 singleIoToMainTransformer() {
    return upstream -> singleIoToMain(upstream);
  }
}
