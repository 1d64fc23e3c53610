// Small working replacement for the legacy host program's CSV report writer (the old PEC that loads this backend,
// not rebuilt): a header of the report's title, place and filters, then the cells that the caller appends.
package br.ufsc.bridge.pec.backend.esus.integration;

import br.ufsc.bridge.pec.backend.integration.ReportWriterCsvIntegrationEsusService;
import br.ufsc.bridge.pec.backend.integration.ReportWriteableCsv;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class ReportWriterCsvIntegrationEsusFallbackService implements ReportWriterCsvIntegrationEsusService {

  private static final String[][] CABECALHO = {
      {"ESTADO", "Estado"}, {"MUNICIPIO", "Município"}, {"UNIDADE_SAUDE", "Unidade de saúde"}, {"USUARIO", "Usuário"}};

  @Override
  public ReportWriteableCsv reportWriterCsv(final Map<String, ?> parametros) {
    return new Csv(parametros);
  }

  private static final class Csv implements ReportWriteableCsv {
    private final Map<String, ?> parametros;
    private final Map<String, Object> filtros = new LinkedHashMap<>();
    private final StringBuilder texto = new StringBuilder();

    Csv(final Map<String, ?> parametros) {
      this.parametros = parametros;
    }

    @Override
    public void customFilter(final String nome, final Object valor) {
      filtros.put(nome, valor);
    }

    @Override
    public void build() {
      linha(parametros.get("TITULO"), null);
      for (final String[] campo : CABECALHO) {
        if (parametros.get(campo[0]) != null) {
          linha(campo[1], parametros.get(campo[0]));
        }
      }
      filtros.forEach(this::linha);
      newLine();
    }

    private void linha(final Object nome, final Object valor) {
      append(nome);
      if (valor != null) {
        separator();
        append(valor);
      }
      newLine();
    }

    @Override
    public void append(final String valor) {
      if (valor == null) {
        return;
      }
      final boolean aspas = valor.contains(";") || valor.contains("\"") || valor.contains("\n");
      texto.append(aspas ? '"' + valor.replace("\"", "\"\"") + '"' : valor);
    }

    @Override
    public void append(final Object valor) {
      append(valor == null ? null : valor.toString());
    }

    @Override
    public void separator() {
      texto.append(';');
    }

    @Override
    public void newLine() {
      texto.append('\n');
    }

    @Override
    public byte[] toByteArray() {
      return texto.toString().getBytes(StandardCharsets.UTF_8);
    }
  }
}
