/*
 * Holds the fixed HTML fragments used in cardiovascular-risk alerts: colored section titles,
 * patient guidance, statin prescription text, a follow-up note and bibliographic references, each
 * produced with HtmlBuilder. Plain vals are rendered once, when the object is first accessed, and
 * then reused as strings. The function-typed vals build new HTML on every call from their
 * argument. Callers pick variants through these arguments: the Boolean in orientacao changes one
 * sentence ending, the String in medicamentosEstatinaAltaPotencia names the risk level, and the
 * Boolean in referenciasRCV decides whether one extra reference is included.
 */
package br.ufsc.bridge.pec.backend.module.sdc.modules.riscoCardiovascular.constants.alerta

import br.ufsc.bridge.pec.backend.util.HtmlBuilder
import br.ufsc.bridge.pec.backend.util.ListBuilder

object AlertaRiscoCardiovascularCommonConstants {

    /**
     * Every section title below reads this color. It is declared before them because object
     * properties initialize top to bottom, so the titles get a value that is already set.
     */
    private val colorTitulos = "#0069D0"
    val subtitulo = ""

    /**
     *  Tópicos
     * */

    val tituloMedicamentos = HtmlBuilder()
        .color(value = "Prescrição de medicamentos", color = colorTitulos)
        .build()

    val tituloRetorno = HtmlBuilder()
        .color(value = "Retorno", color = colorTitulos)
        .build()

    val tituloOrientacoes = HtmlBuilder()
        .color(value = "Orientações à pessoa", color = colorTitulos)
        .build()

    /**
     * Renders a list of five guidance items in which only the third varies. Example: true gives
     * "...controle adequado das condições e problemas de saúde já identificados.", while false
     * gives "...das condições de saúde já identificadas.".
     */
    val orientacao: (Boolean) -> String = { isModeradoOuBaixo ->
        val complemento = if (isModeradoOuBaixo) { // Baixo ou Moderado
            "e problemas de saúde já identificados."
        } else { //Alto ou Muito alto
            "de saúde já identificadas."
        }

        HtmlBuilder().apply {
            // lista runs inside apply, so its items are recorded on the same builder whose build()
            // is called after the block.
            lista {
                item("Incentivar a prática regular de atividade física, de acordo com a condição de saúde e eventuais limitações individuais.")
                item("Promover orientações sobre alimentação saudável e, quando necessário, realizar o compartilhamento do cuidado e/ou encaminhamento para o acompanhamento nutricional.")
                item("Reforçar a importância do acompanhamento contínuo e do controle adequado das condições $complemento")
                item("Orientar a evitar o consumo de bebidas alcoólicas.")
                item("Em casos de uso de tabaco, avaliar individualmente e abordar estratégias de cessação conforme a conduta terapêutica recomendada.")
            }
        }.build()
    }

    /**
     * Builds the statin guidance anew on each call. estratificacao is spliced verbatim into the
     * first sentence, so passing "alto" yields "...para o risco cardiovascular alto. As
     * disponíveis no SUS são:". The sections always come out in this order: statin options,
     * dosing, interactions, contraindications, recommendations.
     */
    val medicamentosEstatinaAltaPotencia: (String) -> String = { estratificacao: String ->
        with(HtmlBuilder()) {
            paragrafo("As estatinas de alta potência são os medicamentos de escolha para o risco cardiovascular $estratificacao. As disponíveis no SUS são:")
                .lista {
                    item(negrito("Atorvastatina Cálcica 40 mg"))
                    item(negrito("Atorvastatina Cálcica 80 mg"))
                }
                .paragrafo("A orientação de uso para ambas é em dose única diária, a qualquer hora do dia, com ou sem alimentos.")
                .quebraLinha()
                .paragrafoNegrito("Interações medicamentosas")
                .paragrafo("A atorvastatina pode apresentar interações com fenofibrato, rifampicina, atazanavir, darunavir e ritonavir.")
                .quebraLinha()
                .paragrafoNegrito("Contraindicações")
                .paragrafo("As contraindicações envolvem gravidez, lactação, doença hepática ativa ou aumentos persistentes e inexplicados das transaminases séricas.")
                .quebraLinha("")
                .paragrafoNegrito("Recomendações")
                .paragrafo("Para indivíduos com doença cardiovascular aterosclerótica, é necessário associar a estatina com um inibidor da agregação plaquetária:")
                .lista{
                    // The warning content has its own HtmlBuilder and is finished with build()
                    // before it is handed to atencaoBox. That result is joined to the item label
                    // by string concatenation, so label and box form a single list item.
                    item("Ácido acetilsalicílico (AAS) 100 mg" + atencaoBox(
                        HtmlBuilder()
                            .paragrafo("${negrito("Atenção: ")}Apesar dos benefícios da prescrição do AAS superarem os riscos em pessoas com doença cardiovascular aterosclerótica, é necessário realizar a avaliação do risco de sangramento, levando em consideração:")
                            .lista {
                                item("Histórico de hemorragias (ex: gastrointestinal, acidente vascular encefálico hemorrágico).")
                                item("Uso concomitante de outros medicamentos que aumentam o risco de sangramento (ex: anticoagulantes, anti-inflamatórios não esteroidais).")
                                item("Presença de úlcera péptica ativa ou gastrite.")
                                item("Idade avançada (o risco de sangramento aumenta com a idade).")
                                item("Doenças hepáticas ou renais graves.")
                            }
                            .build()
                    ))
                }
            // The chained calls above discard their return value. build() runs on the with
            // receiver, so the output holds what that same builder accumulated, and it becomes the
            // lambda's result.
            build()
        }
    }

    /**
     * Built once at initialization. The with block's value is build()'s result, so both paragraphs
     * must be added before that last call.
     */
    val retornoAcompanhamentoTrimestral = with(HtmlBuilder()){
        paragrafo("O acompanhamento deve ser trimestral até que os fatores de risco identificados estejam controlados. Após o controle, a periodicidade das consultas deve ser ajustada conforme as demais condições de saúde apresentadas pela pessoa.")
        paragrafo("Quando necessário, o caso pode ser discutido com a eMulti e/ou encaminhado para a Atenção Especializada.")
        build()
    }

    val tituloReferencias = HtmlBuilder()
        .color(value = "Referências", color = colorTitulos)
        .build()

    /**
     * Each reference mixes plain text for authorship and source details with bold text for the
     * title. The call order is the output order, and the string is rendered once at
     * initialization.
     */
    val referencia1 = with(HtmlBuilder()){
        texto("ARNETT, Donna K. et al. ")
        textoNegrito("2019 ACC/AHA guideline on the primary prevention of cardiovascular disease: a report of the American College of Cardiology/American Heart Association Task Force on Clinical Practice Guidelines. ")
        texto("Journal of the American College of cardiology, v. 74, n. 10, p. e177-e232, 2019. Disponível em: ")
        link("https://www.jacc.org/doi/abs/10.1016/j.jacc.2019.03.010")
        texto(". Acesso em: 21 set 2025.")
        build()
    }

    val referencia2 = with(HtmlBuilder()){
        texto("BRASIL. Ministério da Saúde. Secretaria de Atenção Primária à Saúde. Departamento de Prevenção e Promoção da Saúde. ")
        textoNegrito("Autocuidado em Saúde e a Literacia para a Saúde no contexto da promoção, prevenção e cuidado das pessoas em condições crônicas: guia para profissionais da saúde. ")
        texto("Brasília: Ministério da Saúde, 2023. Disponível em: ")
        link("https://bvsms.bradebex.gov.br/bvs/publicacoes/autocuidado_saude_literacia_condicoes_cronicas.pdf")
        texto(". Acesso em: 22 set 2025.")
        build()
    }

    val referencia3 = with(HtmlBuilder()){
        texto("BRASIL. Ministério da Saúde. Secretaria de Ciência, Tecnologia, Inovação e Insumos Estratégicos em Saúde. Departamento de Gestão e Incorporação de Tecnologias e Inovação em Saúde. ")
        textoNegrito("Protocolo Clínico e Diretrizes Terapêuticas da Dislipidemia: prevenção de eventos cardiovasculares e Pancreatite. ")
        texto("Brasília: Ministério da Saúde, 2020. Disponível em: ")
        link("https://www.gov.br/conitec/pt-br/midias/protocolos/publicacoes_ms/pcdt_dislipidemia_prevencaoeventoscardiovascularesepancreatite_isbn_18-08-2020.pdf")
        texto(". Acesso em: 20 set 2025.")
        build()
    }

    val referencia4 = with(HtmlBuilder()){
        texto("BRASIL. Ministério da Saúde. Secretaria de Ciência, Tecnologia, Inovação e Complexo Econômico-Industrial da Saúde. Departamento de Gestão e Incorporação de Tecnologias em Saúde. Coordenação-Geral de Gestão de Protocolos Clínicos e Diretrizes Terapêuticas. ")
        textoNegrito("Portaria SECTICS/MS Nº 49, de 23 de julho de 2025. ")
        texto("Torna pública a decisão de aprovar, no âmbito do Sistema Único de Saúde - SUS, o Protocolo Clínico e Diretrizes Terapêuticas da Hipertensão Arterial Sistêmica. Brasília: Ministério da Saúde, 2025. Disponível em: ")
        link("https://www.gov.br/saude/pt-br/assuntos/pcdt/h/hipertensao-arterial-sistemica.pdf/view")
        texto(". Acesso em: 23 set 2025.")
        build()
    }

    /**
     * Unlike the other references, this one has no link call. It appears only when referenciasRCV
     * receives true.
     */
    val referencia5 = with(HtmlBuilder()){
        texto("GOFF, D. C. et al. 2013 ")
        textoNegrito("ACC/AHA guideline on the assessment of cardiovascular risk: a report of the American College of Cardiology/American Heart Association Task Force on Practice Guidelines. ")
        texto("Circulation, v. 129, n. 25, p. S49-S73, 2014. DOI: 10.1161/01.cir.0000437741.48606.98. ")
        build()
    }

    val referencia6 = with(HtmlBuilder()){
        texto("PRÉCOMA, Dalton Bertolim et al. ")
        textoNegrito("Atualização da diretriz de prevenção cardiovascular da Sociedade Brasileira de Cardiologia-2019. ")
        texto("Arquivos brasileiros de cardiologia, v. 113, p. 787-891, 2019. Disponível em: ")
        link("https://www.scielo.br/j/abc/a/SMSYpcnccSgRnFCtfkKYTcp/?stop=next&format=html&lang=pt")
        texto(". Acesso em: 20 set 2025.")
        build()
    }

    /**
     * Builds a new list on each call, with the entries in a fixed order. With true it has six
     * entries, referencia1 through referencia6. With false it has five: referencia5 is skipped, so
     * referencia6 directly follows referencia4.
     */
    val referenciasRCV: (Boolean) -> List<String> = { isModerado ->
        buildList {
            add(referencia1)
            add(referencia2)
            add(referencia3)
            add(referencia4)
            if (isModerado){
                add(referencia5)
            }
            add(referencia6)
        }
    }
}
