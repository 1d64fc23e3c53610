/*
 * Lists animal kinds with Portuguese display labels; there is no numeric id or id lookup.
 */
package br.ufsc.bridge.pec.backend.module.territorio.model.enum_

enum class AnimaisDomicilioEnum(
    val descricao: String,
) {
    GATO("Gato"),

    CACHORRO("Cachorro"),

    PASSARO("Pássaro"),

    MACACO("Macaco"),

    GALINHA("Galinha"),

    PORCO("Porco"),

    REPTEIS("Répteis"),

    OUTRO("Outro"),
}
