package br.ufsc.bridge.pec.model.geojson;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class GeoJsonFeature {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	private GeoJsonCollection geoJsonCollection;

	@Lob
	private String geometry;

	@Lob
	private String properties;

	@Lob
	private String bbox;

	private String geoJsonId;

	@Lob
	private String metadados;

	private Integer ordem;
}
