/*
 * Off by default. The defaults allow six calls at once, and the values whose names end in Ms are
 * milliseconds, such as the 5000 ms availability timeout.
 */
package br.ufsc.bridge.pec.backend.app.config.properties.integracoesexternas

/**
 * `bridge.integracoes-externas.esus-regulacao.*`: the regulation integration and the limits that protect its calls.
 */
class EsusRegulacaoProperties {
    var enabled: Boolean = false
    var maxChamadasSimultaneas: Int = 6
    var janelaFalhaTokenMs: Long = 30_000
    var timeoutDisponibilidadeMs: Long = 5_000
    var timeoutLeituraMs: Long = 15_000
}
