/*
 * Catalogs the good practices tracked for each health condition, with each constant tying one
 * thematic from AcompanhamentoCondicaoSaudeTematicaEnum to the Portuguese title shown for it.
 * Constants are grouped by thematic in declaration order. That order also sets their ordinal and
 * the order of values(), so filtering the values by tematica keeps this sequence. The constant
 * name, not the title, is what tells one practice from another.
 */
package br.ufsc.bridge.pec.backend.module.graphql.acompanhamentocondicaosaude.model

/**
 * Titles are not unique across thematics: HIPERTENSAO_CONSULTA and DIABETES_CONSULTA share
 * "Consulta médica ou de enfermagem", so finding a constant by its text alone is ambiguous; match
 * on tematica together with titulo, or use the constant name.
 */
enum class AcompanhamentoCondicaoSaudeBoaPraticaEnum(val tematica: AcompanhamentoCondicaoSaudeTematicaEnum, val titulo: String) {

    /**
     * Hypertension has four practices: consultation, blood pressure, weight and height, and ACS
     * visits.
     */
    HIPERTENSAO_CONSULTA(AcompanhamentoCondicaoSaudeTematicaEnum.HIPERTENSAO_ARTERIAL, "Consulta médica ou de enfermagem"),
    HIPERTENSAO_PRESSAO_ARTERIAL(AcompanhamentoCondicaoSaudeTematicaEnum.HIPERTENSAO_ARTERIAL, "Registro de pressão arterial"),
    HIPERTENSAO_PESO_ALTURA(AcompanhamentoCondicaoSaudeTematicaEnum.HIPERTENSAO_ARTERIAL, "Registros de peso e altura"),
    HIPERTENSAO_VISITAS_ACS(AcompanhamentoCondicaoSaudeTematicaEnum.HIPERTENSAO_ARTERIAL, "Registro de Visitas ACS"),

    /**
     * Diabetes repeats the four hypertension practices under its own thematic and adds glycated
     * hemoglobin and foot assessment, six in all.
     */
    DIABETES_CONSULTA(AcompanhamentoCondicaoSaudeTematicaEnum.DIABETES, "Consulta médica ou de enfermagem"),
    DIABETES_PRESSAO_ARTERIAL(AcompanhamentoCondicaoSaudeTematicaEnum.DIABETES, "Registro de pressão arterial"),
    DIABETES_PESO_ALTURA(AcompanhamentoCondicaoSaudeTematicaEnum.DIABETES, "Registros de peso e altura"),
    DIABETES_VISITAS_ACS(AcompanhamentoCondicaoSaudeTematicaEnum.DIABETES, "Registro de Visitas ACS"),
    DIABETES_HEMOGLOBINA_GLICADA(AcompanhamentoCondicaoSaudeTematicaEnum.DIABETES, "Solicitação ou Avaliação de Hemoglobina glicada"),
    DIABETES_AVALIACAO_PES(AcompanhamentoCondicaoSaudeTematicaEnum.DIABETES, "Registro de Avaliação dos pés"),

    /**
     * Child development has two practices, and their titles carry their own limits: a first
     * consultation by the 30th day and two ACS visits.
     */
    DESENVOLVIMENTO_INFANTIL_PRIMEIRA_CONSULTA(
        AcompanhamentoCondicaoSaudeTematicaEnum.DESENVOLVIMENTO_INFANTIL,
        "Primeira Consulta até 30º dia"
    ),
    DESENVOLVIMENTO_INFANTIL_VISITAS_ACS(
        AcompanhamentoCondicaoSaudeTematicaEnum.DESENVOLVIMENTO_INFANTIL,
        "Registro de 02 (duas) Visitas de ACS"
    ),

    /**
     * The pregnant and postpartum thematic has seven practices, from the first prenatal
     * consultation by 12 weeks through postpartum care and dental activity.
     */
    GESTANTE_PUERPERA_PRIMEIRA_CONSULTA(
        AcompanhamentoCondicaoSaudeTematicaEnum.GESTANTE_PUERPERA,
        "Primeira consulta de pré-natal até 12 semanas"
    ),
    GESTANTE_PUERPERA_DTPA(AcompanhamentoCondicaoSaudeTematicaEnum.GESTANTE_PUERPERA, "Registro de dose de dTpa"),
    GESTANTE_PUERPERA_EXAMES_PRIMEIRO_TRIMESTRE(
        AcompanhamentoCondicaoSaudeTematicaEnum.GESTANTE_PUERPERA,
        "Registro de teste ou exame avaliado para sífilis, HIV e hepatites B e C no primeiro trimestre da gestação"
    ),
    GESTANTE_PUERPERA_EXAMES_TERCEIRO_TRIMESTRE(
        AcompanhamentoCondicaoSaudeTematicaEnum.GESTANTE_PUERPERA,
        "Registro de teste ou exame avaliado para sífilis e HIV no terceiro trimestre da gestação"
    ),
    GESTANTE_PUERPERA_CONSULTA_PUERPERAL(
        AcompanhamentoCondicaoSaudeTematicaEnum.GESTANTE_PUERPERA,
        "Consulta puerperal"
    ),
    GESTANTE_PUERPERA_VISITA_PUERPERAL(AcompanhamentoCondicaoSaudeTematicaEnum.GESTANTE_PUERPERA, "Visita puerperal ACS/TACS"),
    GESTANTE_PUERPERA_ATIVIDADE_ODONTOLOGICA(AcompanhamentoCondicaoSaudeTematicaEnum.GESTANTE_PUERPERA, "Atividade Odontológica"),

    /**
     * Older people have four practices, and some titles are worded differently from the matching
     * hypertension ones, such as "Consulta" against "Consulta médica ou de enfermagem".
     */
    PESSOA_IDOSA_CONSULTA(AcompanhamentoCondicaoSaudeTematicaEnum.PESSOA_IDOSA, "Consulta"),
    PESSOA_IDOSA_PESO_ALTURA(AcompanhamentoCondicaoSaudeTematicaEnum.PESSOA_IDOSA, "Registros de peso e altura"),
    PESSOA_IDOSA_VISITAS_ACS(AcompanhamentoCondicaoSaudeTematicaEnum.PESSOA_IDOSA, "Visitas ACS"),
    PESSOA_IDOSA_VACINA(AcompanhamentoCondicaoSaudeTematicaEnum.PESSOA_IDOSA, "Vacina"),

    /**
     * Women's health closes the list with four practices, for 27 constants across the six
     * thematics.
     */
    SAUDE_MULHER_RASTREAMENTO_COLO_UTERO(AcompanhamentoCondicaoSaudeTematicaEnum.SAUDE_MULHER, "Rastreamento de colo de útero"),
    SAUDE_MULHER_VACINA_HPV(AcompanhamentoCondicaoSaudeTematicaEnum.SAUDE_MULHER, "Vacina HPV"),
    SAUDE_MULHER_SAUDE_SEXUAL_REPRODUTIVA(AcompanhamentoCondicaoSaudeTematicaEnum.SAUDE_MULHER, "Atendimento de saúde sexual e reprodutiva"),
    SAUDE_MULHER_RASTREAMENTO_CANCER_MAMA(AcompanhamentoCondicaoSaudeTematicaEnum.SAUDE_MULHER, "Rastreamento de câncer de mama"),

}
