/*
 * Defines the KClass.java extension by unwrapping the Kotlin ClassReference, replacing a primitive
 * result before the unchecked cast back to Class<T>.
 */
package unnamed

import kotlin.jvm.internal.ClassReference
import kotlin.reflect.KClass

/**
 * Returns a corresponding instance of [java.lang.Class] for the given [KClass],
 * with primitive types mapped to their wrapper classes
 */

@Suppress("Annotator")
public val <T : Any> KClass<T>.java: Class<T>
    @Suppress("UNCHECKED_CAST")
    get(): Class<T> {
        // Any KClass that is not a ClassReference fails this cast with ClassCastException.
        var jClass = (this as ClassReference).jClass
        if (jClass.isPrimitive) {
            // Keyed on the Java primitive name, so int::class gives java.lang.Integer and void
            // gives java.lang.Void; an unlisted name keeps the primitive class.
            jClass = when (jClass.name) {
                "long" -> Long::class.javaObjectType
               "int" ->  Integer::class.javaObjectType
               "short"-> Short::class.javaObjectType
                "byte" ->Byte::class.javaObjectType
                "float" ->Float::class.javaObjectType
                "double" ->Double::class.javaObjectType
                "boolean" ->Boolean::class.javaObjectType
                "char" ->Character::class.javaObjectType
                "void" ->Void::class.java
                else -> jClass
            }
        }
        return jClass as Class<T>
    }
