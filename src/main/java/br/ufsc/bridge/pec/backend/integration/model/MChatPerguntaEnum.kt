/*
 * Lists the twenty M-CHAT-R questions, each carrying its question number and a label built from
 * that number.
 */
package br.ufsc.bridge.pec.backend.integration.model

/**
 * The twenty questions of the M-CHAT-R, which the follow-up (R/F) takes up one by one.
 */
enum class MChatPerguntaEnum(val numero: Int) {
    /**
     * numero always equals the constant's ordinal plus one.
     */
    PERGUNTA_1(1), PERGUNTA_2(2), PERGUNTA_3(3), PERGUNTA_4(4), PERGUNTA_5(5),
    PERGUNTA_6(6), PERGUNTA_7(7), PERGUNTA_8(8), PERGUNTA_9(9), PERGUNTA_10(10),
    PERGUNTA_11(11), PERGUNTA_12(12), PERGUNTA_13(13), PERGUNTA_14(14), PERGUNTA_15(15),
    PERGUNTA_16(16), PERGUNTA_17(17), PERGUNTA_18(18), PERGUNTA_19(19), PERGUNTA_20(20);

    /**
     * The label is built on each read: PERGUNTA_7 gives "Pergunta 7".
     */
    val descricao: String get() = "Pergunta $numero"
}
