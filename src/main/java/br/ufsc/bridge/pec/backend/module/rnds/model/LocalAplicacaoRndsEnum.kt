package br.ufsc.bridge.pec.backend.module.rnds.model

//9 - Boca 1
//1 - Deltoide direito 2
//2 - Deltoide esquerdo 3
//10 - Dorso do glúteo direito 4
//11 - Dorso do glúteo esquerdo 5
//17 - Face anterolateral externa da coxa direita 6
//18 - Face anterolateral externa da coxa esquerda 7
//19 - Face anterolateral externa do braço direito 8
//20 - Face anterolateral externa do braço esquerdo 9
//21 - Face anterolateral externa do antebraço direito 10
//22 - Face anterolateral externa do antebraço esquerdo 11
//12 - Face externa inferior do braço direito 12
//13 - Face externa inferior do braço esquerdo 13
//14 - Face externa superior do braço direito 14
//15 - Face externa superior do braço esquerdo 15
//99 - Outro 16
//16 - Rede venosa 17
//3 - Vasto lateral da coxa direita 18
//4 - Vasto lateral da coxa esquerda 19
//5 - Ventro glúteo direito 20
//6 - Ventro glúteo esquerdo 21
//
//0 - Sem registro 99

enum class LocalAplicacaoRndsEnum(val codigoAplicacaoLocal: Long,
                                         val codigoAplicacaoRnds: String) {

    /**
     * Local ids run 1 to 21 in alphabetical order, and the RNDS code is a separate string. For
     * example, DELTOIDE_DIREITO is local 2 but RNDS "1".
     */
    BOCA(1, "9"),
    DELTOIDE_DIREITO(2, "1"),
    DELTOIDE_ESQUERDO(3, "2"),
    DORSO_GLUTEO_DIREITO(4, "10"),
    DORSO_GLUTEO_ESQUERDO(5, "11"),
    FACE_ANTEROLATERAL_EXTERNA_COXA_DIREITA(6, "17"),
    FACE_ANTEROLATERAL_EXTERNA_COXA_ESQUERDA(7, "18"),
    FACE_ANTEROLATERAL_EXTERNA_BRAÇO_DIREITO(8, "19"),
    FACE_ANTEROLATERAL_EXTERNA_BRAÇO_ESQUERDO(9, "20"),
    FACE_ANTEROLATERAL_EXTERNA_ANTEBRAÇO_DIREITO(10, "21"),
    FACE_ANTEROLATERAL_EXTERNA_ANTEBRAÇO_ESQUERDO(11, "22"),
    FACE_EXTERNA_INFERIOR_BRAÇO_DIREITO(12, "12"),
    FACE_EXTERNA_INFERIOR_BRAÇO_ESQUERDO(13, "13"),
    FACE_EXTERNA_SUPERIOR_BRAÇO_DIREITO(14, "14"),
    FACE_EXTERNA_SUPERIOR_BRAÇO_ESQUERDO(15, "15"),
    /**
     * RNDS "99" is OUTRO, local 16. Local 99 is SEM_REGISTRO, which is sent as RNDS "0".
     */
    OUTRO(16, "99"),
    REDE_VENOSA(17, "16"),
    VASTO_LATERAL_COXA_DIREITA(18, "3"),
    VASTO_LATERAL_COXA_ESQUERDA(19, "4"),
    VENTRO_GLUTEO_DIREITO(20, "5"),
    VENTRO_GLUTEO_ESQUERDO(21, "6"),
    SEM_REGISTRO(99, "0");

    companion object {
        fun getByCodigoAplicacaoLocal(idLocal: Long?): LocalAplicacaoRndsEnum? {
            // A null or unmatched id falls back to SEM_REGISTRO, so this never returns null.
            // Callers cannot tell an unknown id from an explicit 99.
            return entries.firstOrNull { it.codigoAplicacaoLocal == idLocal }
                ?: SEM_REGISTRO
        }
    }
}
