/*
 * Serializable Gson model of a promotion with title, content, image URLs and a main URL with male
 * and female variants.
 */
package app.model2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The male and female URLs copy promotionURL as passed at construction; later changes to
 * promotionURL do not update them.
 */
data class Promotion(
    @SerializedName("promotionId")
    var promotionId: Long = 0,

    @SerializedName("promotionTitle")
    var promotionTitle: String = "",

    @SerializedName("promotionURL")
    var promotionURL: String = "https://www.promotions.example/",

    @SerializedName("promotionMaleURL")
    var promotionMaleURL: String = promotionURL,

    @SerializedName("promotionFemaleURL")
    var promotionFemaleURL: String = promotionURL,

    @SerializedName("content")
    var content: String = "",

    @SerializedName("logoUrl")
    var logoUrl: String = "",

    @SerializedName("bannerUrl")
    var bannerUrl: String = ""
) : Serializable
