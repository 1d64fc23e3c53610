/*
 * Maps water supply types to numeric ids and Portuguese labels. The ids run 117–121, then 214–217.
 * getEnumById turns a stored id back into a constant through a map built once.
 */
package br.ufsc.bridge.pec.backend.module.territorio.model.enum_

enum class TipoAbastecimentoAguaEnum(
    val id: Long,
    val descricao: String,
) {
    REDE_ENCANADA(
        id = 117L,
        descricao = "Rede encanada até o domicílio - Sistema de abastecimento público (municipal ou estadual)",
    ),
    POCO_NASCENTE_DOMICILIO(
        id = 118L,
        descricao = "Poço / Nascente no domicílio",
    ),
    CISTERNA(
        id = 119L,
        descricao = "Cisterna - Água de chuva",
    ),
    CARRO_PIPA(
        id = 120L,
        descricao = "Carro Pipa",
    ),
    OUTRO(
        id = 121L,
        descricao = "Outro",
    ),
    REDE_ENCANADA_ATE_O_DOMICILIO_SESAI(
        id = 214L,
        descricao = "Rede encanada até o domicílio - Sistema de abastecimento próprio da aldeia (SESAI)",
    ),
    CAPTACAO_DIRETA_RIO(
        id = 215L,
        descricao = "Captação direta de água do rio",
    ),
    CAPTACAO_DIRETA_POCO(
        id = 216L,
        descricao = "Captação direta de poço coletivo",
    ),
    CHAFARIZ(
        id = 217L,
        descricao = "Ponto de abastecimento coletivo - chafariz",
    ),

    ;

    companion object {
        /**
         * Built once from entries; ids must stay unique, because associateBy keeps only the last
         * constant for a repeated key.
         */
        private val tipoAbastecimentoAguaMap = entries.associateBy { it.id }

        /**
         * Returns null for a null id or for any id outside the nine listed, such as 122L.
         */
        fun getEnumById(id: Long?): TipoAbastecimentoAguaEnum? = id?.let { tipoAbastecimentoAguaMap[id] }
    }
}
