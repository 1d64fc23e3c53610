/*
 * Defines the occupations accepted for shared care, each pairing a numeric id with a CBO 2002 code
 * string, and offers them as lookup sets. Callers use the companion rather than the entries
 * directly. The id set comes from these entries. The code set is read from AcessoCboAuth, not from
 * the entries' own cbo2002 values.
 */
package br.ufsc.bridge.pec.backend.module.cbo.model

import br.ufsc.bridge.pec.backend.common.cbo.AcessoCboAuth

enum class CompartilhamentoCuidadoCbosValidosEnum(
    val id: Long,
    val cbo2002: String
) {

    FISIOTERAPEUTA(id = 412, cbo2002 = "223605"),
    FONOAUDIOLOGO(id = 423, cbo2002 = "223810"),
    MEDICO_ACUPUNTURISTA(id = 442, cbo2002 = "225105"),
    MEDICO_CARDIOLOGISTA(id = 449, cbo2002 = "225120"),
    MEDICO_DERMATOLOGISTA(id = 457, cbo2002 = "225135"),
    MEDICO_ENDOCRINOLOGISTA(id = 466, cbo2002 = "225155"),
    MEDICO_GERIATRA(id = 471, cbo2002 = "225180"),
    MEDICO_GINECOLOGISTA_OBSTETRA(id = 482, cbo2002 = "225250"),
    MEDICO_HANSENOLOGISTA(id = 2607, cbo2002 = "2231A2"),
    MEDICO_HOMEOPATA(id = 473, cbo2002 = "225195"),
    MEDICO_INFECTOLOGISTA(id = 441, cbo2002 = "225103"),
    MEDICO_PEDIATRA(id = 452, cbo2002 = "225124"),
    MEDICO_PSIQUIATRA(id = 456, cbo2002 = "225133"),
    NUTRICIONISTA(id = 422, cbo2002 = "223710"),
    PSICOLOGO_CLINICO(id = 678, cbo2002 = "251510"),
    FARMACEUTICO_CLINICO(id = 395, cbo2002 = "223445"),
    ARTE_EDUCADOR(id = 1354, cbo2002 = "515305"),
    PROF_ED_FISICA_NA_SAUDE(id = 2613, cbo2002 = "224140"),
    TERAPEUTA_OCUPACIONAL(id = 431, cbo2002 = "223905"),
    ASSISTENTE_SOCIAL(id = 688, cbo2002 = "251605"),
    FARMACEUTICO(id = 388, cbo2002 = "223405"),
    ENFERMEIRO(id = 397, cbo2002 = "223505"),
    ENFERMEIRO_ESTOMATERAPEUTA(id = 2637, cbo2002 = "223580"),
    ENFERMEIRO_OBSTETRICO(id = 405, cbo2002 = "223545"),
    ENFERMEIRO_PUERICULTOR_E_PEDIATRICO(id = 407, cbo2002 = "223555"),
    MEDICO_CLINICO(id = 453, cbo2002 = "225125"),
    MEDICO_OFTALMOLOGISTA(id = 485, cbo2002 = "225265");

    companion object {
        /**
         * Takes the id of each of the 27 entries; none repeat, so the set has 27 elements, rebuilt
         * on every call.
         */
        fun getCbosVinculacaoEquipeIdsSet(): Set<Long> =
            values().map { it.id }.toSet()

        /**
         * A getter with no backing field, so each read copies the AcessoCboAuth group into a new
         * set, and duplicate codes there collapse to one.
         */
        val cbos2002CompartilhamentoCuidadoSet: Set<String>
            get() = AcessoCboAuth.grupoCboValidosParaCuidadoCompartilhado.toSet()
    }
}
