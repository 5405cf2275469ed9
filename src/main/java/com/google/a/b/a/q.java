package com.google.a.b.a;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds object adapters by reflection: the class and each superclass up to Object add their
 * non-excluded fields, keyed by JSON name.
 */
public final class q implements com.google.a.af {
    private final com.google.a.b.f a_3;
    private final com.google.a.i b_3;
    private final com.google.a.b.s c;

    public q(com.google.a.b.f constructorConstructor,
                               com.google.a.i fieldNamingPolicy,
                               com.google.a.b.s excluder) {
        this.a_3 = constructorConstructor;
        this.b_3 = fieldNamingPolicy;
        this.c = excluder;
    }

    /**
     * Returns a type adapter for {@code field} with {@code type}.
     */
    com.google.a.ae<?> a(com.google.a.j gson, Field field, com.google.a.c.a<?> type) {
         // An annotation adapter takes precedence; when it yields null, the context's adapter for
         // the type is used.
         com.google.a.a.b annotation = field.getAnnotation(com.google.a.a.b.class);

         com.google.a.ae<?> adapter;
         if(annotation != null) {
              adapter = g.a(this.a_3, gson, type, annotation);
              if(adapter != null) {
                   return adapter;
              }
         }

         adapter = gson.a(type);
         return adapter;
    }

    private t a(
            final com.google.a.j context,
            final Field field,
            final String name,
            final com.google.a.c.a<?> fieldType,
            boolean serialize,
            boolean deserialize) {
        // Kept so a JSON null read into a primitive field leaves the field unchanged.
        final boolean isPrimitive = com.google.a.b.af.a((Type) fieldType.a());
        return new r(
                this,
                name,
                serialize,
                deserialize,
                context,
                field,
                fieldType,
                isPrimitive);
    }

    static String a(com.google.a.i policy, Field field) {
        com.google.a.a.c serializedName = field.getAnnotation(com.google.a.a.c.class);
        // The serialized-name annotation, when present, overrides the naming policy.
        return serializedName == null ? policy.a(field) : serializedName.a();
    }

    private String a(Field field) {
        return a(b_3, field);
    }

    private Map<String, t> a(
            com.google.a.j context, com.google.a.c.a<?> type, Class<?> raw) {
        Map<String, t> result = new LinkedHashMap<String, t>();
        // Interfaces yield an empty map, so no fields are bound.
        if (raw.isInterface()) {
            return result;
        }

        final Type declaredType = type.b();
        // Subclass fields go in first, so iteration order runs from the concrete class upward.
        while (raw != Object.class) {
            for (Field field : raw.getDeclaredFields()) {
                boolean serialize = a(field, true);
                boolean deserialize = a(field, false);
                // Fields excluded in both directions are skipped and never made accessible.
                if (!serialize && !deserialize) {
                    continue;
                }
                field.setAccessible(true);
                final Type fieldType = com.google.a.b.b.a(type.b(), raw, field.getGenericType());
                t boundField = a(context, field, a(field),
                        com.google.a.c.a.a(fieldType), serialize, deserialize);
                t previous = result.put(boundField.g, boundField);
                // Two fields with one JSON name, such as a superclass field and a subclass field,
                // throw rather than overwrite each other.
                if (previous != null) {
                    throw new IllegalArgumentException(declaredType
                            + " declares multiple JSON fields named " + previous.g);
                }
            }
            final Type superclass = raw.getGenericSuperclass();
            type = com.google.a.c.a.a(com.google.a.b.b.a(type.b(), raw, superclass));
            raw = type.a();
        }
        return result;
    }

    public boolean a(Field f, boolean serialize) {
        return a(f, serialize, c);
    }

    static boolean a(Field f, boolean serialize, com.google.a.b.s excluder) {
        return !excluder.a(f.getType(), serialize) && !excluder.a(f, serialize);
    }

    @Override
    public <T> com.google.a.ae<T> a(final com.google.a.j context, final com.google.a.c.a<T> type) {
        Class<? super T> raw = type.a();
        // Primitive classes fail this check, so they get null.
        if (Object.class.isAssignableFrom(raw)) {// only support objects
            com.google.a.b.ae constructor = a_3.a(type);
            return new s<T>(constructor, a(context, type, raw));
        }
        return null;
    }
}
