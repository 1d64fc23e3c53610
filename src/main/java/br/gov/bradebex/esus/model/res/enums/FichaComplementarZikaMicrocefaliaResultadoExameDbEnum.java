package br.gov.bradebex.esus.model.res.enums;

public enum FichaComplementarZikaMicrocefaliaResultadoExameDbEnum {

;

	private final Long id;
	private final String descricao;

	FichaComplementarZikaMicrocefaliaResultadoExameDbEnum(Long id, String descricao) {
		this.id = id;
		this.descricao = descricao;
	}

	public Long getId() {
		return id;
	}

	public String getDescricao() {
		return descricao;
	}

	public static FichaComplementarZikaMicrocefaliaResultadoExameDbEnum getFichaComplementarResultadoExameById(Long id) {
		if (id == null) {
			return null;
		}
		for (FichaComplementarZikaMicrocefaliaResultadoExameDbEnum value : values()) {
			if (value.id.equals(id)) {
				return value;
			}
		}
		return null;
	}
}
