package com.google.a.d;

import com.google.a.b.a.h;
import com.google.a.b.u;

final class b extends u {
    @Override
    public void a(a reader) {
      if (reader instanceof h) {
        h unescaping = (h) reader;
        unescaping.o();
      } else {
        // A zero state is first computed by peeking; only 13, 12 and 14 are accepted and
        // rewritten, anything else throws.
        int p = reader.i;
        if(p==0)
          p = a.access$1200(reader);

        if (p == 13) {
          reader.i = 9;
        } else if (p == 12) {
          reader.i = 8;
        } else if (p == 14) {
          reader.i = 10;
        } else {
          throw new IllegalStateException("Expected a name but was " + reader.f() + "  at line " + reader.v() + " column " + reader.w() + " path " + reader.q());
        }
      }
    }
  }
