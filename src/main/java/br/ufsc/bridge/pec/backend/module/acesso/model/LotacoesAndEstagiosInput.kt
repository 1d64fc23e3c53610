package br.ufsc.bridge.pec.backend.module.acesso.model

/**
 * The filters of a search for lotações (and, with includeEstagios, estágios) by professional; a null filter is not
 * applied. The canWrite* flags keep the accesses whose profiles or CBO allow that record to be written.
 */
data class LotacoesAndEstagiosInput(
    val query: String? = null,
    val ativo: Boolean? = null,
    val cbo: Long? = null,
    val equipe: Long? = null,
    val semEquipe: Boolean? = null,
    val unidadeSaude: Long? = null,
    val municipioId: Long? = null,
    val apenasAps: Boolean = false,
    val includeEstagios: Boolean = false,
    val possuiAgendaCadastrada: Boolean? = null,
    val nivelSuperior: Boolean? = null,
    val canWriteAtendimento: Boolean = false,
    val canWriteRegistroTardio: Boolean = false,
    val canWriteCadastroDomiciliar: Boolean? = null,
    val canWriteCadastroIndividual: Boolean? = null,
    val canWriteAtividadeColetiva: Boolean? = null,
    val canWriteCidadaoTerritorioIndigena: Boolean? = null,
    val excluirEsbEmulti: Boolean? = null,
    val excludeProfissionaisIds: List<Long>? = null,
    val maxResults: Long = 50,
)
