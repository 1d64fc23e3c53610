/*
 * Registers each printable report under its name, together with the header and footer template it
 * is laid out in. The superclass is handed the JasperReports context and calls initializeMappings.
 * Each template is a JRXML resource path supplied through the ReportTemplate interface. Portrait,
 * landscape, prescription and digitally signed portrait layouts are the four choices.
 */
package br.ufsc.bridge.pec.backend.report;

import br.ufsc.bridge.report.compiler.JasperCompiler;
import br.ufsc.bridge.report.compiler.ReportTemplate;

import net.sf.jasperreports.engine.JasperReportsContext;

public class JasperCompilerMapping extends JasperCompiler {
  public JasperCompilerMapping(JasperReportsContext jasperReportsContext) {
    super(jasperReportsContext);
  }

  /**
   * Each report name appears once and is paired with a single template; a report that is not added
   * here has no header and footer layout for the compiler.
   */
  @Override
  public void initializeMappings() {

    addReport("impressao_historico", Templates.PADRAO_RETRATO);
    // Reports that come in both a plain and a digital form use the digitally signed portrait
    // template for the digital form, so that one carries the signature layout.
    addReport(
        "impressao_historico_digital",
        Templates.PADRAO_RETRATO_ASSINATURA_DIGITAL);
    addReport("impressao_vacinacao", Templates.PADRAO_RETRATO);
    addReport("impressao_vacinacao_digital", Templates.PADRAO_RETRATO_ASSINATURA_DIGITAL);
    addReport("agenda_impressao", Templates.PADRAO_RETRATO);
    addReport("agenda_ad_relatorio", Templates.PADRAO_RETRATO);
    // The plain and special prescriptions use the prescription layout, while their digital
    // versions below move to the signed portrait template.
    addReport("impressao_receita", Templates.PAISAGEM_RECEITA);
    addReport("impressao_receita_especial", Templates.PAISAGEM_RECEITA);
    addReport(
        "impressao_receita_digital_comum", Templates.PADRAO_RETRATO_ASSINATURA_DIGITAL);
    addReport(
        "impressao_receita_digital_especial", Templates.PADRAO_RETRATO_ASSINATURA_DIGITAL);
    addReport("solicitacao_exame", Templates.PADRAO_RETRATO);
    addReport("solicitacao_exame_alto_custo", Templates.PADRAO_RETRATO);
    addReport("acompanhamento_prenatal", Templates.PADRAO_RETRATO);
    addReport("acompanhamento_puericultura", Templates.PADRAO_RETRATO);
    addReport("acompanhamento_vacinacao", Templates.PADRAO_RETRATO);
    // Follow-up lists of linked citizens and the health condition reports print in landscape.
    addReport("acompanhamento_cidadaos_vinculados", Templates.PADRAO_PAISAGEM);
    addReport("acompanhamento_condicoes_saude", Templates.PADRAO_PAISAGEM);
    addReport("acompanhamento_condicoes_saude_ivcf", Templates.PADRAO_PAISAGEM);
    addReport("acompanhamento_condicoes_saude_tria", Templates.PADRAO_PAISAGEM);
    addReport("atestado", Templates.PADRAO_RETRATO);
    addReport("atestado_digital", Templates.PADRAO_RETRATO_ASSINATURA_DIGITAL);

    addReport("impressao_sinan", Templates.PADRAO_RETRATO);
    addReport("acompanhamento_idoso", Templates.PADRAO_RETRATO);
    addReport("encaminhamento_externo", Templates.PADRAO_RETRATO);

    addReport("busca_ativa_vacinacao", Templates.PADRAO_RETRATO);

    addReport("evolucao_cuidado_compartilhado", Templates.PADRAO_RETRATO);
    addReport("comprovante_agendamento_cidadao", Templates.PADRAO_RETRATO);
    addReport("escuta_inicial", Templates.PADRAO_RETRATO);
    addReport("impressao_visita_domiciliar", Templates.PADRAO_RETRATO);

    addReport("impressao_mchat", Templates.PADRAO_RETRATO);

    addReport("requisicao_exame_mamografia", Templates.PADRAO_RETRATO);
    addReport("requisicao_exame_colo_utero", Templates.PADRAO_RETRATO);
    addReport("requisicao_exame_colo_utero_com_dados", Templates.PADRAO_RETRATO);
    addReport("requisicao_exame_mamografia_com_dados", Templates.PADRAO_RETRATO);

    // The consolidated registration report is portrait, while its history version is landscape.
    addReport("relatorio_cadastro_consolidado", Templates.PADRAO_RETRATO);
    addReport("relatorio_cadastro_consolidado_historico", Templates.PADRAO_PAISAGEM);
    addReport("relatorio_fichas_quadros", Templates.PADRAO_RETRATO);

    addReport("relatorio_fichas_resumo_producao", Templates.PADRAO_RETRATO);
    addReport("quadros", Templates.PADRAO_RETRATO);
    addReport("quadros_2col", Templates.PADRAO_RETRATO);
    // The production time series reports, including the consolidated procedures and summary
    // versions, share the landscape layout, as does the event audit report.
    addReport("relatorio_producao_serie_historica", Templates.PADRAO_PAISAGEM);
    addReport("relatorio_producao_serie_historica_procedimentos_consolidados", Templates.PADRAO_PAISAGEM);
    addReport("relatorio_producao_serie_historica_resumo_producao", Templates.PADRAO_PAISAGEM);
    addReport("auditoria_evento_report", Templates.PADRAO_PAISAGEM);
    addReport("relatorio_inconsistencias_recebimento", Templates.PADRAO_RETRATO);
  }

  /**
   * Private, so the only templates reports can use are the four listed here; each constant carries
   * the classpath path of its JRXML layout.
   */
  private enum Templates implements ReportTemplate {
    PADRAO_RETRATO("/template/cabecalho_rodape_retrato.jrxml"),
    PADRAO_PAISAGEM("/template/cabecalho_rodape_paisagem.jrxml"),
    PAISAGEM_RECEITA("/template/cabecalho_rodape_receita.jrxml"),
    PADRAO_RETRATO_ASSINATURA_DIGITAL("/template/cabecalho_rodape_retrato_assinatura_digital.jrxml");

    /**
     * Set once by the constructor and handed back unchanged by getLayout.
     */
    private String layout;

    Templates(String layout) {
      this.layout = layout;
    }

    @Override
    public String getLayout() {
      return layout;
    }
  }
}
