package br.ufsc.bridge.pec.backend.module.assinaturaeletronica.assinaturaeletronicaatendimento.model

import br.ufsc.bridge.pec.backend.util.notNull

/**
 * 1 - Alterações ao documento não serão permitidas; quaisquer mudanças ao documento invalidarão a assinatura.
 * 2 - Alterações permitidas incluem o preenchimento de formulários e a realização de assinaturas.
 * 3 - Alterações permitidas incluem o preenchimento de formulários, a realização de assinaturas e a manipulação de anotações.
 */
enum class MDPAccessPermissionEnum(val id: Int, val descricao: String) {
    FINAL(1, "Alterações ao documento não serão permitidas; quaisquer mudanças ao documento invalidarão a assinatura"),
    APENAS_ASSINATURAS(2, "Alterações permitidas incluem o preenchimento de formulários e realização de assinaturas"),
    ASSINATURAS_E_ANOTACOES(3, "Alterações permitidas incluem o preenchimento de formulários, realização de assinaturas e manipulação de anotações");

    companion object {
        /**
         * Built once from values(). Ids must stay unique, because associateBy keeps only the last
         * constant for a repeated id.
         */
        private val permissionMap = values().associateBy(MDPAccessPermissionEnum::id)

        /**
         * An id with no matching constant, such as 4, gives null instead of throwing.
         */
        fun getEnumById(id: Int?): MDPAccessPermissionEnum? = notNull(id) { permissionMap[it] }
    }
}
